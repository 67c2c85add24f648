package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.StockInModal;

/**
 * Read-only list adapter with one stock movement per row, for the stock in and stock out reports.
 */
public class StockInReportAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<StockInModal> mlist;
    private Activity activity;

    public StockInReportAdapter(Activity a, ArrayList<StockInModal> mlist) {
        activity = a;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.stock_in_row, null);

        StockInModal item = mlist.get(position);
        TextView productTV, dateTV, codeTV, batchTV, qtyTV;
        productTV = (TextView) convertView.findViewById(R.id.productNameTV);
        dateTV = (TextView) convertView.findViewById(R.id.dateTV);
        codeTV = (TextView) convertView.findViewById(R.id.productCodeTV);
        batchTV = (TextView) convertView.findViewById(R.id.batchNoTV);
        qtyTV = (TextView) convertView.findViewById(R.id.qtyTV);

        productTV.setText(item.getProductName());
        dateTV.setText(item.getDate());
        codeTV.setText(item.getProductCode());
        batchTV.setText(item.getBatchNo());
        qtyTV.setText(item.getProductQty());

        return convertView;
    }
}
