/*
 * Fills one list row per supplier transaction, showing the date, transaction number, supplier,
 * store, invoice number and amount. It reads the constructor's list directly, uses positions as
 * item ids and fetches a layout inflater from the activity on first use.
 */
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
import welmevio.com.posspot.modal.SupplierTransactionReportModal;

public class SupplierTransactionReportAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<SupplierTransactionReportModal> mlist;
     private Activity activity;
         /**
          * Public, and set to the same list object as mlist, so changes made through either
          * reference are seen by both.
          */
         public ArrayList<SupplierTransactionReportModal> mStringFilterList;

    public SupplierTransactionReportAdapter(Activity a, ArrayList<SupplierTransactionReportModal> mlist) {
        activity = a;

        this.mlist = mlist;
        this.mStringFilterList = mlist;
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
        // Recycled rows arrive with the previous transaction's text, so all six fields are
        // overwritten below for the current item.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.supp_transaction_report_row_layout, null);

         SupplierTransactionReportModal item = mlist.get(position);


        TextView dateTV, trxNoTV, suppNameTV, storeNameTV, invoiceTV, ammntTV;


        dateTV = (TextView) convertView.findViewById(R.id.Trans_DateTV);
        trxNoTV = (TextView) convertView.findViewById(R.id.TrxNoTV);
        suppNameTV = (TextView) convertView.findViewById(R.id.Supp_NameTV);
        storeNameTV = (TextView) convertView.findViewById(R.id.Store_NameTV);
        invoiceTV = (TextView) convertView.findViewById(R.id.Invoice_TV);
        ammntTV = (TextView) convertView.findViewById(R.id.Ammount_TV);




        dateTV.setText(item.getDtt_trx());
        trxNoTV.setText(item.getTrx_no());
        // The supplier name goes through String.valueOf, so setText gets a String; the other
        // values are passed as their getters return them.
        suppNameTV.setText(String.valueOf(item.getSupplier_name()));
        storeNameTV.setText(item.getStore_name());
        invoiceTV.setText(item.getInvoice_no());
        ammntTV.setText(item.getTot_amount());


        return convertView;
    }






}
