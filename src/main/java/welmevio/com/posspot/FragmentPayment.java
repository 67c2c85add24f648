/*
 * The amount to pay is read from the local store through getGrandTotal when the view is built, and
 * again whenever the pager shows this page. Every edit of the paid field recomputes the change.
 * The button builds a Volley POST from the cart rows, the stored customer id and the two amounts.
 * When a response carries an invoice number, the store is emptied and the activity finished; a
 * network error only shows a toast and leaves the cart in place for another try.
 */
package welmevio.com.posspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.app.DBHelper;
import welmevio.com.posspot.modal.CartModal;

/**
 * Payment page of a sale: the amount to pay as the discount page saved it, the amount paid and the
 * change. Completing the sale sends the cart and the customer to the server, which records it and
 * gives its invoice number; the local store is then emptied and the sale screen closes.
 */
public class FragmentPayment extends Fragment {

    TextView amountToPayTV, changeTV, invoiceNoTV;
    EditText paidAmountET;
    Button completeSaleBTN;
    DBHelper db;
    SharedPreferences pref;
    String completeSaleURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        db = new DBHelper(getContext());
        pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The sub-domain is the saved user name, so user_name must be in the preferences before
        // this page opens.
        completeSaleURL = "https://" + pref.getString("user_name", null) + ".sales-host.example/api/sales_api/complete_sale";

        amountToPayTV = (TextView) view.findViewById(R.id.amountToPayTV);
        paidAmountET = (EditText) view.findViewById(R.id.paidAmountET);
        changeTV = (TextView) view.findViewById(R.id.changeTV);
        invoiceNoTV = (TextView) view.findViewById(R.id.invoiceNoTV);
        completeSaleBTN = (Button) view.findViewById(R.id.completeSaleBTN);

        paidAmountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showChange();
            }
        });
        completeSaleBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeSale();
            }
        });
        // The amount is filled here so the change field has a value before any typing;
        // setUserVisibleHint refreshes it later.
        showAmountToPay();
        return view;
    }

    /** The pager shows this page after the discount page's last save, so the amount is read again. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers the pager calling this before onCreateView has found the views.
        if (isVisibleToUser && amountToPayTV != null) {
            showAmountToPay();
        }
    }

    private void showAmountToPay() {
        amountToPayTV.setText(db.getGrandTotal());
        showChange();
    }

    /**
     * An empty field counts as 0. Clearing the field therefore shows the change as minus the
     * amount to pay, rather than failing to parse.
     */
    private String paidAmount() {
        String paid = paidAmountET.getText().toString().trim();
        return paid.isEmpty() ? "0" : paid;
    }

    private void showChange() {
        // Change is paid minus amount to pay, shown with at most two decimals. Paid 100 against
        // 82.5 shows 17.5; paid 50 shows -32.5.
        double change = Double.valueOf(paidAmount()) - Double.valueOf(amountToPayTV.getText().toString());
        changeTV.setText(new DecimalFormat("##.##").format(change));
    }

    private void completeSale() {
        final JSONArray products = new JSONArray();
        try {
            // Each cart row becomes one JSON object carrying the batch's stock id and the row's
            // own price, quantity, discount and VAT. The whole array is sent as a single string
            // parameter.
            for (CartModal row : db.getOverviewList()) {
                products.put(new JSONObject()
                        .put("stock_id", row.getStock_id())
                        .put("qty", row.getProductQty())
                        .put("price", row.getProductPrice())
                        .put("discount", row.getProductDiscount())
                        .put("vat", row.getVat()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Key "1" is the sale's customer row; getCID gives "0" when no customer was picked.
        final String customerId = db.getCID("1");
        // The total is taken from the text on screen, which is what getGrandTotal returned, not
        // recomputed from the cart.
        final String grandTotal = amountToPayTV.getText().toString();

        StringRequest request = new StringRequest(Request.Method.POST, completeSaleURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The invoice number sits at response.invoice_no. A reply without it
                            // lands in the catch, so the cart is kept and the screen stays open.
                            String invoiceNo = new JSONObject(response).getJSONObject("response").getString("invoice_no");
                            invoiceNoTV.setText(invoiceNo);
                            Toast.makeText(getContext(), "Sale completed. Invoice No: " + invoiceNo, Toast.LENGTH_LONG).show();
                            // The store is emptied only after a parsed success, so the next sale
                            // starts with an empty cart and no customer.
                            db.delete();
                            getActivity().finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Sale not completed! Try again!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Store and station fall back to "1" when the preferences lack them.
                params.put("store_id", pref.getString("store_id", "1"));
                params.put("station_id", pref.getString("station_id", "1"));
                params.put("customer_id", customerId);
                params.put("grand_total", grandTotal);
                // paidAmount() runs when Volley builds the body, so it sends the field as it is at
                // that moment, with an empty field sent as "0".
                params.put("paid_amount", paidAmount());
                params.put("products", products.toString());
                return params;
            }
        };
        // A sale is recorded once: no retry that could send it twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // The request goes on the shared queue held by AppController and waits at most 30 seconds.
        AppController.getInstance().addToRequestQueue(request);
    }
}
