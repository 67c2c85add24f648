/*
 * Holds one cart line as plain text: on top of what Overview_ListView carries, it adds thirteen
 * string fields with no logic. Each value is stored exactly as given, with no parsing or checking,
 * and a field stays null until its setter is called.
 */
package welmevio.com.posspot.modal;

/**
 * One cart row: the product line of the overview list, with the ids and defaults that the sale
 * page keeps beside it.
 */
public class CartModal extends Overview_ListView {
    /**
     * Every field here is a String, so any arithmetic on a discount, VAT or price needs a parse
     * first, and the caller must handle null or non-numeric text.
     */
    private String DefaultDiscount;
    private String DefaultVat;
    private String Discount_type;
    private String Stock_id;
    private String Cat_id;
    private String Subcat_id;
    private String Brand_id;
    private String Unit_id;
    private String Store_from;
    private String Station_id;
    private String Cart_total;
    private String Original_product_price;
    private String Pro_id;

    public String getDefaultDiscount() {
        return DefaultDiscount;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so they are
     * different names and no this is needed. If the parameter were renamed to match the field
     * exactly, it would assign to itself and leave the field unchanged.
     */
    public void setDefaultDiscount(String defaultDiscount) {
        DefaultDiscount = defaultDiscount;
    }

    public String getDefaultVat() {
        return DefaultVat;
    }

    public void setDefaultVat(String defaultVat) {
        DefaultVat = defaultVat;
    }

    public void setDiscount_type(String discount_type) {
        Discount_type = discount_type;
    }

    public String getStock_id() {
        return Stock_id;
    }

    public void setStock_id(String stock_id) {
        Stock_id = stock_id;
    }

    public void setCat_id(String cat_id) {
        Cat_id = cat_id;
    }

    public void setSubcat_id(String subcat_id) {
        Subcat_id = subcat_id;
    }

    public void setBrand_id(String brand_id) {
        Brand_id = brand_id;
    }

    public void setUnit_id(String unit_id) {
        Unit_id = unit_id;
    }

    public void setStore_from(String store_from) {
        Store_from = store_from;
    }

    public void setStation_id(String station_id) {
        Station_id = station_id;
    }

    public void setCart_total(String cart_total) {
        Cart_total = cart_total;
    }

    public void setOriginal_product_price(String original_product_price) {
        Original_product_price = original_product_price;
    }

    public void setPro_id(String pro_id) {
        Pro_id = pro_id;
    }
}
