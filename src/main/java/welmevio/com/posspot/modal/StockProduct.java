/*
 * Holds a stock item's name, code and quantity as Strings. StockSummaryAdapter displays these
 * three fields and, when filtering, copies each match through the three-argument constructor, so a
 * field added here is dropped from filtered copies unless that copy is updated too.
 */
package welmevio.com.posspot.modal;

public class StockProduct {

    private String ProductName;
    private String ProductCode;
    private String ProductQty;

    public StockProduct(String productName, String productCode, String productQty) {
        ProductName = productName;
        ProductCode = productCode;
        ProductQty = productQty;
    }

    public StockProduct() {

    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductQty() {
        return ProductQty;
    }

    public void setProductQty(String productQty) {
        ProductQty = productQty;
    }
}
