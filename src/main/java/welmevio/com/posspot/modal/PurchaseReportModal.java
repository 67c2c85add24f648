/*
 * Carries one purchase report record: product, category, subcategory, brand, store, supplier name
 * and id, purchase price, quantity and a date. All fields are Strings, filled one by one through
 * setters after the no-argument constructor. The class is Serializable, so whole records can be
 * passed wherever Java serialization is used.
 */
package welmevio.com.posspot.modal;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or renaming
 * fields changes it, and records serialized before such a change then fail to deserialize.
 */
public class PurchaseReportModal implements Serializable {

    private String ProductName;
    private String CatName;
    private String SubcatName;
    private String StoreName;
    private String SupplierName;
    private String SupplierId;
    private String PurchasePrice;
    private String Qty;
    private String DateOfSold;
    private String BrandName;

    /**
     * Every field starts null until its setter runs.
     */
    public PurchaseReportModal() {

    }

    public String getDateOfSold() {
        return DateOfSold;
    }

    public void setDateOfSold(String dateOfSold) {
        DateOfSold = dateOfSold;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    public String getSubcatName() {
        return SubcatName;
    }

    public void setSubcatName(String subcatName) {
        SubcatName = subcatName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getPurchasePrice() {
        return PurchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }
}
