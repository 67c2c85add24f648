/*
 * Holds one supplier payment row as six strings, each with a getter and a setter, and none of them
 * checked or converted.
 */
package welmevio.com.posspot.modal;

/**
 * One payment made to a supplier.
 */
public class SupplierTransactionReportModal {
    /**
     * This is kept as text, so sorting rows by it goes character by character. That matches time
     * order only if every date has the same fixed-width form.
     */
    private String dtt_trx;
    private String trx_no;
    private String supplier_name;
    private String store_name;
    private String invoice_no;
    /**
     * This is a string, so summing payments means parsing each one first.
     */
    private String tot_amount;

    public String getDtt_trx() {
        return dtt_trx;
    }

    public void setDtt_trx(String dtt_trx) {
        this.dtt_trx = dtt_trx;
    }

    public String getTrx_no() {
        return trx_no;
    }

    public void setTrx_no(String trx_no) {
        this.trx_no = trx_no;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getTot_amount() {
        return tot_amount;
    }

    public void setTot_amount(String tot_amount) {
        this.tot_amount = tot_amount;
    }
}
