/*
 * Each row of the "customer_view" report becomes a map keyed by the four column names, and a
 * SimpleAdapter binds those keys to the four text views of a customer row. The reader given to
 * ReportLoader fills customerList, and the adapter that shows it is passed along with the reader.
 */
package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.app.ReportLoader;

/**
 * The customers: one row each with name, type, phone and balance.
 */
public class CustomerView extends Fragment {
    /**
     * These names are both the JSON fields read from each row and the map keys the SimpleAdapter
     * looks up. Their order must match the view ids given to the adapter, so the nth name lands in
     * the nth view.
     */
    private static final String[] COLUMNS = {"full_name", "customer_type_name", "phone", "balance"};
    ArrayList<HashMap<String, String>> customerList = new ArrayList<>();
    SimpleAdapter adapter;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Customers");
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        adapter = new SimpleAdapter(getActivity(), customerList, R.layout.customer_row, COLUMNS,
                new int[]{R.id.customerNameTV, R.id.customerTypeTV, R.id.phoneTV, R.id.balanceTV});
        listView.setAdapter(adapter);

        ReportLoader.load(this, "customer_view", new ReportLoader.RowReader() {
            @Override
            public void read(JSONObject row) throws JSONException {
                HashMap<String, String> customer = new HashMap<>();
                for (String column : COLUMNS) {
                    // getString throws JSONException when a row lacks a column, so each row must
                    // carry all four fields.
                    customer.put(column, row.getString(column));
                }
                customerList.add(customer);
            }
        }, adapter);
        return view;
    }
}
