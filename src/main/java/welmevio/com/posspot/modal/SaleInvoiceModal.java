/*
 * Holds one sale invoice summary: invoice number, sale date, amount, customer and store, all as
 * Strings. It can be filled in one step through the five-argument constructor, or built empty and
 * filled with setters. It is Serializable, so records can travel through Java serialization.
 */
package welmevio.com.posspot.modal;

import java.io.Serializable;

public class SaleInvoiceModal implements Serializable {

    private String InvoiceNo;
    private String DateOfSold;
    private String InvoiceAmount;
    private String CustomerName;
    private String StoreName;

    /**
     * All five arguments are Strings stored in declared order, so the compiler cannot catch two of
     * them being swapped.
     */
    public SaleInvoiceModal(String invoiceNo, String dateOfSold, String invoiceAmount, String customerName, String storeName) {
        InvoiceNo = invoiceNo;
        DateOfSold = dateOfSold;
        InvoiceAmount = invoiceAmount;
        CustomerName = customerName;
        StoreName = storeName;
    }

    public SaleInvoiceModal() {

    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getDateOfSold() {
        return DateOfSold;
    }

    public void setDateOfSold(String dateOfSold) {
        DateOfSold = dateOfSold;
    }

    public String getInvoiceAmount() {
        return InvoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        InvoiceAmount = invoiceAmount;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
}
