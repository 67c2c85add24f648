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
import welmevio.com.posspot.modal.PurchaseReportModal;

/**
 * Read-only list adapter with one purchase line per row.
 */
public class PurchaseReportAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PurchaseReportModal> mlist;
    private Activity activity;

    public PurchaseReportAdapter(Activity a, ArrayList<PurchaseReportModal> mlist) {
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
            convertView = inflater.inflate(R.layout.purchase_report_row, null);

        PurchaseReportModal item = mlist.get(position);
        TextView productTV, dateTV, categoryTV, brandTV, storeTV, supplierTV, priceTV, qtyTV;
        productTV = (TextView) convertView.findViewById(R.id.productNameTV);
        dateTV = (TextView) convertView.findViewById(R.id.dateTV);
        categoryTV = (TextView) convertView.findViewById(R.id.categoryTV);
        brandTV = (TextView) convertView.findViewById(R.id.brandTV);
        storeTV = (TextView) convertView.findViewById(R.id.storeNameTV);
        supplierTV = (TextView) convertView.findViewById(R.id.supplierNameTV);
        priceTV = (TextView) convertView.findViewById(R.id.purchasePriceTV);
        qtyTV = (TextView) convertView.findViewById(R.id.qtyTV);

        productTV.setText(item.getProductName());
        dateTV.setText(item.getDateOfSold());
        categoryTV.setText(item.getCatName());
        brandTV.setText(item.getBrandName());
        storeTV.setText(item.getStoreName());
        supplierTV.setText(item.getSupplierName());
        priceTV.setText(item.getPurchasePrice());
        qtyTV.setText(item.getQty());

        return convertView;
    }
}
