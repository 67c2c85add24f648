/*
 * Two reports feed the screen. The "customer_view" report fills parallel name and id lists behind
 * a spinner, and each spinner selection loads that customer's invoices from
 * "customer_wise_sell_reports" into the invoice list. The spinner position is the shared index
 * into both parallel lists, so a name and its id are always added in the same step.
 */
package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SalesInvoiceAdapter;
import welmevio.com.posspot.modal.SaleInvoiceModal;
import welmevio.com.posspot.app.ReportLoader;

/**
 * Customer wise sell report: a customer chosen from the customers list, and that customer's sales.
 */
public class CustomerWiseSellReportFragment extends Fragment {
    ArrayList<SaleInvoiceModal> productList = new ArrayList<>();
    ArrayList<String> customerNames = new ArrayList<>();
    ArrayList<String> customerIds = new ArrayList<>();
    SalesInvoiceAdapter adapter;
    ArrayAdapter<String> customerAdapter;
    ListView listView;
    Spinner customerSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Customer wise Sell Report");
        View view = inflater.inflate(R.layout.fragment_customer_wise_sell_report, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        customerSpinner = (Spinner) view.findViewById(R.id.customerListSP);
        adapter = new SalesInvoiceAdapter(getActivity(), productList);
        listView.setAdapter(adapter);
        // The closed spinner shows a plain text item, and the open list shows single-choice rows.
        customerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, customerNames);
        customerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        customerSpinner.setAdapter(customerAdapter);

        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The previous customer's invoices are cleared and the list is redrawn before the
                // new request. This keeps old rows from showing while new ones load, and keeps new
                // rows from being appended after them.
                productList.clear();
                adapter.notifyDataSetChanged();
                // The customer id goes into the query string as text. For example, position 2
                // holding id "17" asks for customer_wise_sell_reports?customer_id=17.
                ReportLoader.load(CustomerWiseSellReportFragment.this,
                        "customer_wise_sell_reports?customer_id=" + customerIds.get(position), new ReportLoader.RowReader() {
                            @Override
                            public void read(JSONObject row) throws JSONException {
                                productList.add(new SaleInvoiceModal(row.getString("invoice_no"), row.getString("sale_date"),
                                        row.getString("total_amount"), row.getString("customer_name"), row.getString("store_name")));
                            }
                        }, adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This load is passed customerAdapter, so it feeds the spinner, not the invoice list.
        ReportLoader.load(this, "customer_view", new ReportLoader.RowReader() {
            @Override
            public void read(JSONObject row) throws JSONException {
                // Name and id are appended in the same call, so spinner position n maps to
                // customerIds.get(n).
                customerNames.add(row.getString("full_name"));
                customerIds.add(row.getString("id_customer"));
            }
        }, customerAdapter);
        return view;
    }
}
