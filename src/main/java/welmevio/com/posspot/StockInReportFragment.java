/*
 * The report named by the report field is loaded through ReportLoader, and each JSON row becomes a
 * StockInModal in productList, which StockInReportAdapter shows. The title and report fields are
 * read only in onCreateView. A subclass can therefore set both in its constructor and reuse the
 * whole screen for another report.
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

import welmevio.com.posspot.adapter.StockInReportAdapter;
import welmevio.com.posspot.modal.StockInModal;
import welmevio.com.posspot.app.ReportLoader;

/**
 * Stock in report: the stock received, one row a purchase line with its date, product, code,
 * batch and quantity.
 */
public class StockInReportFragment extends Fragment {
    /**
     * Both are plain fields, not constants, so a subclass constructor can replace them before
     * onCreateView runs.
     */
    String title = "Stock In Report";
    String report = "stock_in_reports";
    ArrayList<StockInModal> productList = new ArrayList<>();
    StockInReportAdapter adapter;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(title);
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        adapter = new StockInReportAdapter(getActivity(), productList);
        listView.setAdapter(adapter);

        ReportLoader.load(this, report, new ReportLoader.RowReader() {
            @Override
            public void read(JSONObject row) throws JSONException {
                StockInModal stock = new StockInModal();
                // Seven fields are copied, but StockInReportAdapter shows only five of them; the
                // product and store ids are not put on the row.
                stock.setDate(row.getString("dtt_add"));
                stock.setProductId(row.getString("id_product"));
                stock.setProductCode(row.getString("product_code"));
                stock.setProductName(row.getString("product_name"));
                stock.setBatchNo(row.getString("batch_no"));
                stock.setStoreId(row.getString("store_id"));
                stock.setProductQty(row.getString("qty"));
                productList.add(stock);
            }
        }, adapter);
        return view;
    }
}
