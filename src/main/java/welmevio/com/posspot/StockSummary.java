/*
 * The "stock_summary" report fills productList with one StockProduct per row, which
 * StockSummaryAdapter shows. Each edit of the search field hands the whole text to the adapter's
 * filter. The matching itself happens in the adapter; this fragment only supplies the text and the
 * list the loader fills.
 */
package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.StockSummaryAdapter;
import welmevio.com.posspot.modal.StockProduct;
import welmevio.com.posspot.app.ReportLoader;

/**
 * Stock summary: each product's name, code and quantity on hand, narrowed by a search text on
 * name or code.
 */
public class StockSummary extends Fragment {
    ArrayList<StockProduct> productList = new ArrayList<>();
    StockSummaryAdapter adapter;
    ListView listView;
    EditText searchET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Stock Summary");
        View view = inflater.inflate(R.layout.fragment_stock_summary, container, false);
        listView = (ListView) view.findViewById(R.id.stockSummaryLV);
        searchET = (EditText) view.findViewById(R.id.searchProductET);
        adapter = new StockSummaryAdapter(getActivity(), productList);
        listView.setAdapter(adapter);
        // Only afterTextChanged acts, because it runs once per edit with the field's final text.
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full current text is passed each time, not just the change. Each filter run
                // therefore sees the whole query as it now stands, including the empty text after
                // the field is cleared.
                adapter.getFilter().filter(s.toString());
            }
        });

        ReportLoader.load(this, "stock_summary", new ReportLoader.RowReader() {
            @Override
            public void read(JSONObject row) throws JSONException {
                // Constructor order is name, code, quantity.
                productList.add(new StockProduct(row.getString("product_name"), row.getString("product_code"),
                        row.getString("qty")));
            }
        }, adapter);
        return view;
    }
}
