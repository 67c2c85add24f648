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
import welmevio.com.posspot.modal.SaleInvoiceModal;

/**
 * Read-only list adapter with one sale invoice per row.
 */
public class SalesInvoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SaleInvoiceModal> mlist;
    private Activity activity;

    public SalesInvoiceAdapter(Activity a, ArrayList<SaleInvoiceModal> mlist) {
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
            convertView = inflater.inflate(R.layout.sales_invoice_row, null);

        SaleInvoiceModal item = mlist.get(position);
        TextView invoiceNoTV, dateTV, amountTV, customerTV, storeTV;
        invoiceNoTV = (TextView) convertView.findViewById(R.id.invoiceNoTV);
        dateTV = (TextView) convertView.findViewById(R.id.saleDateTV);
        amountTV = (TextView) convertView.findViewById(R.id.invoiceAmountTV);
        customerTV = (TextView) convertView.findViewById(R.id.customerNameTV);
        storeTV = (TextView) convertView.findViewById(R.id.storeNameTV);

        invoiceNoTV.setText(item.getInvoiceNo());
        dateTV.setText(item.getDateOfSold());
        amountTV.setText(item.getInvoiceAmount());
        customerTV.setText(item.getCustomerName());
        storeTV.setText(item.getStoreName());

        return convertView;
    }
}
