/*
 * Holds one stock batch as four strings, each kept exactly as its setter receives it and null
 * until set.
 */
package welmevio.com.posspot.modal;

/**
 * One batch in stock, as the product suggestions list it.
 */
public class StockProductsModal2 {
    private String product_batch;
    private String product_id;
    private String product_name;
    private String product_code;

    public void setProduct_batch(String product_batch) {
        this.product_batch = product_batch;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
