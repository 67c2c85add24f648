/*
 * Holds one stock-in entry: product id, code and name, quantity, store id, batch number and a
 * date, all as Strings. It has only the implicit no-argument constructor, so every field stays
 * null until its setter is called.
 */
package welmevio.com.posspot.modal;

public class StockInModal {

    private String ProductId;
    private String ProductCode;
    private String ProductName;
    private String ProductQty;
    private String StoreId;
    private String BatchNo;
    private String date;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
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

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    /**
     * The quantity is a String, so callers parse it before any arithmetic.
     */
    public String getProductQty() {
        return ProductQty;
    }

    public void setProductQty(String productQty) {
        ProductQty = productQty;
    }
}
