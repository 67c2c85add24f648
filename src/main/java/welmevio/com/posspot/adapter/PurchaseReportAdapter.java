/*
 * PurchaseReportModal items are shown in purchase_report_row through RowAdapter, which handles
 * inflating and reuse. bind only copies eight text fields into their views, taking the date from
 * getDateOfSold.
 */
package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.PurchaseReportModal;

/**
 * Read-only list adapter with one purchase line per row.
 */
public class PurchaseReportAdapter extends RowAdapter<PurchaseReportModal> {

    public PurchaseReportAdapter(Activity a, ArrayList<PurchaseReportModal> mlist) {
        // Only the row layout is chosen here; the list stays the caller's.
        super(a, mlist, R.layout.purchase_report_row);
    }

    @Override
    protected void bind(View row, PurchaseReportModal item) {
        show(row, R.id.productNameTV, item.getProductName());
        show(row, R.id.dateTV, item.getDateOfSold());
        show(row, R.id.categoryTV, item.getCatName());
        show(row, R.id.brandTV, item.getBrandName());
        show(row, R.id.storeNameTV, item.getStoreName());
        show(row, R.id.supplierNameTV, item.getSupplierName());
        show(row, R.id.purchasePriceTV, item.getPurchasePrice());
        show(row, R.id.qtyTV, item.getQty());
    }
}
