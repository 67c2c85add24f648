/*
 * SaleInvoiceModal items are shown in sales_invoice_row through RowAdapter. bind copies invoice
 * number, sale date, amount, customer and store into their text views.
 */
package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.SaleInvoiceModal;

/**
 * Read-only list adapter with one sale invoice per row.
 */
public class SalesInvoiceAdapter extends RowAdapter<SaleInvoiceModal> {

    public SalesInvoiceAdapter(Activity a, ArrayList<SaleInvoiceModal> mlist) {
        super(a, mlist, R.layout.sales_invoice_row);
    }

    @Override
    protected void bind(View row, SaleInvoiceModal item) {
        show(row, R.id.invoiceNoTV, item.getInvoiceNo());
        show(row, R.id.saleDateTV, item.getDateOfSold());
        // The amount is shown as the text it was stored with, with no formatting.
        show(row, R.id.invoiceAmountTV, item.getInvoiceAmount());
        show(row, R.id.customerNameTV, item.getCustomerName());
        show(row, R.id.storeNameTV, item.getStoreName());
    }
}
