/*
 * Holds one row of the supplier payable report as eight strings with plain getters and setters.
 * The amounts and the date stay text and nothing checks that they agree: a row with tot_amt "100",
 * paid_amt "40" and due_amt "50" is kept just as given.
 */
package welmevio.com.posspot.modal;

/**
 * One purchase invoice with what was paid on it and what is due.
 */
public class SupplierPayableReportModal {
    /**
     * The value comes back as the same text, so a caller totalling dues must parse each one and
     * decide what a null or blank value means.
     */
    private String due_amt;
    private String invoice_no;
    private String store_id;
    private String tot_amt;
    private String paid_amt;
    private String dtt_add;
    private String store_name;
    private String supplier_name;

    public String getDue_amt() {
        return due_amt;
    }

    public void setDue_amt(String due_amt) {
        this.due_amt = due_amt;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getTot_amt() {
        return tot_amt;
    }

    public void setTot_amt(String tot_amt) {
        this.tot_amt = tot_amt;
    }

    public String getPaid_amt() {
        return paid_amt;
    }

    public void setPaid_amt(String paid_amt) {
        this.paid_amt = paid_amt;
    }

    public String getDtt_add() {
        return dtt_add;
    }

    public void setDtt_add(String dtt_add) {
        this.dtt_add = dtt_add;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }
}
