/*
 * Fills one list row per supplier payable report entry, showing its date, invoice number, store,
 * total, paid and due amounts. The list given to the constructor is read directly, so its size and
 * order are what the list view shows. Item ids are plain positions, and the layout inflater is
 * fetched from the activity on first use.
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
import welmevio.com.posspot.modal.SupplierPayableReportModal;

public class SupplierPayableReportAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<SupplierPayableReportModal> mlist;
     private Activity activity;
      /**
       * Public, and set to the same list object as mlist, so additions or removals through either
       * reference appear in both.
       */
      public ArrayList<SupplierPayableReportModal> mStringFilterList;

    public SupplierPayableReportAdapter(Activity a, ArrayList<SupplierPayableReportModal> mlist) {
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
        // Recycled rows keep their old text, so each of the six fields is set again below for the
        // current item.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.supplier_payable_report_row_layout, null);

         SupplierPayableReportModal item = mlist.get(position);


        TextView dttaddTV, invoicenoTV, storeNameTV, totAmtTV, paidAmtTV, dueAmtTV;


        dttaddTV = (TextView) convertView.findViewById(R.id.dtt_addTV);
        invoicenoTV = (TextView) convertView.findViewById(R.id.invoice_noTV);
        storeNameTV = (TextView) convertView.findViewById(R.id.store_idTV);
        totAmtTV = (TextView) convertView.findViewById(R.id.tot_amtTV);
        paidAmtTV = (TextView) convertView.findViewById(R.id.paid_amtTV);
        dueAmtTV = (TextView) convertView.findViewById(R.id.due_amtTV);




        dttaddTV.setText(item.getDtt_add());
        invoicenoTV.setText(item.getInvoice_no());
        // The store name goes through String.valueOf, so setText always receives a String; the
        // other fields are passed exactly as their getters return them.
        storeNameTV.setText(String.valueOf(item.getStore_name()));
        totAmtTV.setText(item.getTot_amt());
        paidAmtTV.setText(item.getPaid_amt());
        dueAmtTV.setText(item.getDue_amt());


        return convertView;
    }






}
