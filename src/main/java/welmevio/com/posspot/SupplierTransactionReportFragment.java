/*
 * The "supplier_transaction_reports" report is loaded through ReportLoader. Each JSON row is
 * mapped field by field into a SupplierTransactionReportModal in productList, and
 * SupplierTransactionReportAdapter shows one row each. The adapter and the reader share
 * productList, so the reader's additions are what the adapter displays.
 */
package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SupplierTransactionReportAdapter;
import welmevio.com.posspot.modal.SupplierTransactionReportModal;
import welmevio.com.posspot.app.ReportLoader;

/**
 * Supplier transaction report: the payments made to suppliers.
 */
public class SupplierTransactionReportFragment extends Fragment {
    ArrayList<SupplierTransactionReportModal> productList = new ArrayList<>();
    SupplierTransactionReportAdapter adapter;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Supplier Transaction Report");
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        adapter = new SupplierTransactionReportAdapter(getActivity(), productList);
        listView.setAdapter(adapter);

        ReportLoader.load(this, "supplier_transaction_reports", new ReportLoader.RowReader() {
            @Override
            public void read(JSONObject row) throws JSONException {
                SupplierTransactionReportModal transaction = new SupplierTransactionReportModal();
                // Each field is read with getString, which throws JSONException when the row lacks
                // it. Each row must therefore carry all six: date, transaction no, supplier,
                // store, invoice no and total amount.
                transaction.setDtt_trx(row.getString("dtt_trx"));
                transaction.setTrx_no(row.getString("trx_no"));
                transaction.setSupplier_name(row.getString("supplier_name"));
                transaction.setStore_name(row.getString("store_name"));
                transaction.setInvoice_no(row.getString("invoice_no"));
                transaction.setTot_amount(row.getString("tot_amount"));
                productList.add(transaction);
            }
        }, adapter);
        return view;
    }
}
