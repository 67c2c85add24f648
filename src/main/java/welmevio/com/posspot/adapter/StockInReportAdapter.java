package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.StockInModal;

/**
 * Read-only list adapter with one stock movement per row, for the stock in and stock out reports.
 */
public class StockInReportAdapter extends RowAdapter<StockInModal> {

    public StockInReportAdapter(Activity a, ArrayList<StockInModal> mlist) {
        super(a, mlist, R.layout.stock_in_row);
    }

    @Override
    protected void bind(View row, StockInModal item) {
        show(row, R.id.productNameTV, item.getProductName());
        show(row, R.id.dateTV, item.getDate());
        show(row, R.id.productCodeTV, item.getProductCode());
        show(row, R.id.batchNoTV, item.getBatchNo());
        show(row, R.id.qtyTV, item.getProductQty());
    }
}
