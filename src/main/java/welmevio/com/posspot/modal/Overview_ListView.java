/*
 * Holds one line of a sale: product code and name, chosen batch, price, stock, quantity, discount
 * and its promotion id, VAT and a line total, plus an int column id. Every value except the id is
 * a String, so any arithmetic on price, quantity or totals needs parsing by the caller. Nothing
 * here checks that these strings are numeric or consistent with each other. Objects are built
 * either empty, with all Strings null and the id 0, or through the eleven-argument constructor.
 */
package welmevio.com.posspot.modal;

public class Overview_ListView {

    private int ColumnId;
    private String ProductCode;
    private String ProductName;
    private String SelectedBatch;
    private String ProductPrice;
    private String ProductStock;
    private String ProductQty;
    private String ProductDiscount;
    private String ProductDiscountPromotionID;
    private String Vat;
    private String TotalTaka;

    public Overview_ListView() {

    }

    /**
     * Arguments are stored as given, in declared order; ten of them are Strings, so swapped
     * arguments still compile without error.
     */
    public Overview_ListView(int columnId, String productCode, String productName, String selectedBatch, String productPrice, String productStock, String productQty, String productDiscount, String productDiscountPromotionID, String vat, String totalTaka) {
        ColumnId = columnId;
        ProductCode = productCode;
        ProductName = productName;
        SelectedBatch = selectedBatch;
        ProductPrice = productPrice;
        ProductStock = productStock;
        ProductQty = productQty;
        ProductDiscount = productDiscount;
        ProductDiscountPromotionID = productDiscountPromotionID;
        Vat = vat;
        TotalTaka = totalTaka;
    }


    public int getColumnId() {
        return ColumnId;
    }

    public void setColumnId(int columnId) {
        ColumnId = columnId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getSelectedBatch() {
        return SelectedBatch;
    }

    public void setSelectedBatch(String selectedBatch) {
        SelectedBatch = selectedBatch;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getProductStock() {
        return ProductStock;
    }

    public void setProductStock(String productStock) {
        ProductStock = productStock;
    }

    public String getProductQty() {
        return ProductQty;
    }

    public void setProductQty(String productQty) {
        ProductQty = productQty;
    }

    public String getProductDiscount() {
        return ProductDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        ProductDiscount = productDiscount;
    }

    /**
     * Stored apart from the discount value itself; setting one does not change the other.
     */
    public String getProductDiscountPromotionID() {
        return ProductDiscountPromotionID;
    }

    public void setProductDiscountPromotionID(String productDiscountPromotionID) {
        ProductDiscountPromotionID = productDiscountPromotionID;
    }

    public String getVat() {
        return Vat;
    }

    public void setVat(String vat) {
        Vat = vat;
    }

    public String getTotalTaka() {
        return TotalTaka;
    }

    /**
     * The total is stored as given; no setter here recomputes it from price, quantity, discount or
     * VAT.
     */
    public void setTotalTaka(String totalTaka) {
        TotalTaka = totalTaka;
    }
}
