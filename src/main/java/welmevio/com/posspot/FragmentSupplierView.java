/*
 * Shows a supplier report screen. On creation it reads the stored user name, uses it as the first
 * label of the host for both endpoints, and fills a spinner with supplier names plus a parallel
 * list of their ids from one GET request. Choosing a spinner entry stores the matching id. Search
 * shows a progress dialog that cannot be cancelled and fetches that supplier's details, which are
 * parsed into SuppliersModal rows appended to productList, the list the ListView adapter reads.
 * Tapping a row copies its fields into extras for SupplierDetailsActivity. onResume installs a
 * back-key handler that needs two presses to close the activity.
 */
package welmevio.com.posspot;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SupplierViewsAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.SuppliersModal;

public class FragmentSupplierView extends Fragment {

    /**
     * Used as the log tag when the details response is printed.
     */
    private static String TAG = FragmentSupplierView.class.getSimpleName();


    ListView listView;
    EditText invoiceNoET;
    EditText customerNameET;
    Button Search;
    /**
     * Shared by every adapter built here and by the details response listener: the listener
     * appends to it, and the screen clears it before each search.
     */
    ArrayList<SuppliersModal> productList = new ArrayList<>();
    SupplierViewsAdapter adapter;
    Calendar calendar;
    int year,month,day,date;
    ProgressDialog progressdialog;
    /**
     * YouruserName comes from the "UserInfo" preferences and is placed into the host of both
     * request URLs, so every request depends on that stored value.
     */
    String SupplierListURL,YouruserName;
    Spinner supplierDropDownSP;
    /**
     * supplierList and supplierIds are filled in the same loop, so index i of one always matches
     * index i of the other; the spinner position is used directly as an index into supplierIds.
     */
    ArrayList<String> supplierList = new ArrayList<>();
    ArrayList<String> supplierIds = new ArrayList<>();
    /**
     * Starts at "1" so a Search pressed before any spinner selection, or before the spinner has
     * loaded, still sends a supplier id.
     */
    String SupplierId = "1";
    SharedPreferences pref;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Only warns; view creation continues and the requests below are still queued.
        if (!isNetworkConnected()) {
            Toast.makeText(getContext(), "Connection Lost !! Check your internet connection! ",
                    Toast.LENGTH_LONG).show();

        }

        //SharedPreferences:Start
        pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Read with a null default, so this value depends on a login having stored "user_name"
        // first.
        YouruserName = pref.getString("user_name", null);
        //SharedPreferences:end

        SupplierListURL = "http://"+YouruserName+ ".shopserver.example/api/DP_api/suppliers";



        getActivity().setTitle("Suppliers Report");
        View view  = inflater.inflate(R.layout.fragment_supplier_view, container, false);
        Search = (Button)view.findViewById(R.id.btnSearchInSellesInvoices);
        listView = (ListView)view.findViewById(R.id.AllCustomersLV);
        //Spinner

        supplierDropDownSP = (Spinner) view.findViewById(R.id.supplierListinSuppliersSP);

        // Asynchronous: the spinner stays empty until the response listener sets its adapter.
        loadSpinnerData(SupplierListURL);

        supplierDropDownSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Valid because the spinner adapter is built from supplierList, whose order
                // matches supplierIds.
                SupplierId = supplierIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
//Spinner
        adapter = new SupplierViewsAdapter(getActivity(),productList);
        adapter.notifyDataSetChanged();

        listView.setAdapter(adapter);
        // The list is a field and can outlive a previous view, so clearing it after binding starts
        // the new view with no old rows.
        productList.clear();





        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored in a field so the response and error listeners can change its message and
                // dismiss it when the reply arrives.
                progressdialog = new ProgressDialog(getActivity());
                progressdialog.setMessage("Searching...");
                progressdialog.setCancelable(false);
                progressdialog.show();
                // The request is asynchronous, so the next lines run before its reply. They bind a
                // fresh adapter and empty the list, so the reply appends into an empty list and
                // notifies the adapter assigned here.
                makeJsonObjecttRequestForDailySales(SupplierId);

                adapter = new SupplierViewsAdapter(getActivity(),productList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                productList.clear();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's getItem returning the SuppliersModal at that
                // position.
                SuppliersModal modal =(SuppliersModal)parent.getItemAtPosition(position);

              //get id and redirect to Detailed Activity
                Intent intent = new Intent(getContext(),SupplierDetailsActivity.class);

                // Each extra key matches the JSON field name the value was parsed from, so the
                // details screen reads the same names the server sends.
                intent.putExtra("id_supplier", modal.getId_supplier());
                intent.putExtra("supplier_code", modal.getSupplier_code());
                intent.putExtra("supplier_name", modal.getSupplier_name());
                intent.putExtra("contact_person", modal.getContact_person());
                intent.putExtra("phone", modal.getPhone());
                intent.putExtra("email", modal.getEmail());
                intent.putExtra("div_id", modal.getDiv_id());
                intent.putExtra("dist_id", modal.getDist_id());
                intent.putExtra("upz_id", modal.getUpz_id());
                intent.putExtra("unn_id", modal.getUnn_id());
                intent.putExtra("city_id", modal.getCity_id());
                intent.putExtra("area_id", modal.getArea_id());
                intent.putExtra("profile_img", modal.getProfile_img());
                intent.putExtra("post_code", modal.getPost_code());
                intent.putExtra("vat_reg_no", modal.getVat_reg_no());
                intent.putExtra("note", modal.getNote());
                intent.putExtra("addr_line_1", modal.getAddr_line_1());
                intent.putExtra("balance", modal.getBalance());
                intent.putExtra("dtt_add", modal.getDtt_add());
                intent.putExtra("uid_add", modal.getUid_add());
                intent.putExtra("dtt_mod", modal.getDtt_mod());
                intent.putExtra("uid_mod", modal.getUid_mod());
                intent.putExtra("version", modal.getVersion());
                intent.putExtra("stores", modal.getStores());


                startActivity(intent);


            }
        });

        return view;
    }

    /**
     * Fetches all suppliers and rebuilds the spinner from them. It expects a root object with a
     * "response" array whose elements carry "supplier_name" and "id_supplier".
     */
    private void loadSpinnerData(String url) {


        // Creating volley request obj
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            //Get the instance of JSONArray that contains JSONObjects
                            JSONArray jsonArray = jsonRootObject.getJSONArray("response");
                            // Both lists are cleared together so a reload neither duplicates
                            // entries nor breaks the index pairing.
                            supplierList.clear();
                            supplierIds.clear();
                            // A missing key throws JSONException, which jumps to the catch below
                            // and skips setting the spinner adapter.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                String supplier_name = (jsonObject.getString("supplier_name"));
                                supplierList.add(supplier_name);
                                supplierIds.add(jsonObject.getString("id_supplier"));

                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, supplierList);
                            // The closed spinner uses simple_spinner_item, while the open dropdown
                            // shows single-choice rows.
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            supplierDropDownSP.setAdapter(dataAdapter);


                        } catch (JSONException e) {
                            // A parse error is only printed; the spinner keeps whatever adapter it
                            // had before, or none.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();


            }

        });
        // Waits 30000 ms and allows one retry. With Volley's default backoff multiplier of 1, the
        // retry's timeout grows to 30000 + 30000 × 1 = 60000 ms.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The fragment is the tag so that cancelAll(this) in onDestroyView matches this request.
        strRequest.setTag(this);
        requestQueue.add(strRequest);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the lists' answers that come after the view is gone are dropped
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Loads one supplier's details into productList and closes the progress dialog that Search
     * opened. Search must create that dialog first, because both listeners use it.
     */
    public void makeJsonObjecttRequestForDailySales(String SupplierId) {
        //Volley JsonRequest
        String BaseJsonUrlViewInvoices = "http://"+YouruserName+".shopserver.example/api/DP_api/supplier_details?supplier_id=";
        // For SupplierId "7" this yields "...supplier_details?supplier_id=7&store_id=", with
        // store_id left empty.
        String Url = BaseJsonUrlViewInvoices.concat(SupplierId+"&store_id=");

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, Url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());


                try {
                    // Each element becomes one row. A missing key throws partway through the loop,
                    // and rows added before that point stay in the list.
                    JSONArray jsonArray = response.getJSONArray("response");

                    for (int j = 0;j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        SuppliersModal salesInvoices = new SuppliersModal();

                        salesInvoices.setId_supplier(jsonObject.getString("id_supplier"));
                        salesInvoices.setSupplier_code(jsonObject.getString("supplier_code"));
                        salesInvoices.setSupplier_name(jsonObject.getString("supplier_name"));
                        salesInvoices.setContact_person(jsonObject.getString("contact_person"));
                        salesInvoices.setPhone(jsonObject.getString("phone"));
                        salesInvoices.setEmail(jsonObject.getString("email"));
                        salesInvoices.setDiv_id(jsonObject.getString("div_id"));
                        salesInvoices.setDist_id(jsonObject.getString("dist_id"));
                        salesInvoices.setUpz_id(jsonObject.getString("upz_id"));
                        salesInvoices.setUnn_id(jsonObject.getString("unn_id"));
                        salesInvoices.setCity_id(jsonObject.getString("city_id"));
                        salesInvoices.setArea_id(jsonObject.getString("area_id"));
                        salesInvoices.setProfile_img(jsonObject.getString("profile_img"));
                        salesInvoices.setPost_code(jsonObject.getString("post_code"));
                        salesInvoices.setVat_reg_no(jsonObject.getString("vat_reg_no"));
                        salesInvoices.setNote(jsonObject.getString("note"));
                        salesInvoices.setAddr_line_1(jsonObject.getString("addr_line_1"));
                        salesInvoices.setBalance(jsonObject.getString("balance"));
                        salesInvoices.setDtt_add(jsonObject.getString("dtt_add"));
                        salesInvoices.setUid_add(jsonObject.getString("uid_add"));
                        salesInvoices.setDtt_mod(jsonObject.getString("dtt_mod"));
                        salesInvoices.setUid_mod(jsonObject.getString("uid_mod"));
                        salesInvoices.setStatus_id(jsonObject.getString("status_id"));
                        salesInvoices.setVersion(jsonObject.getString("version"));
                        salesInvoices.setStores(jsonObject.getString("stores"));

                        productList.add(salesInvoices);
                        progressdialog.setMessage("Collecting data...");

                    }
                    // The dialog is dismissed after a full parse here, or in the catch after a
                    // parse failure.
                    progressdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressdialog.dismiss();
                }
                // Runs after success and after a parse failure, so any rows parsed before an error
                // still appear.
                adapter.notifyDataSetChanged();



            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // Any Volley error, such as a timeout or an HTTP error status, ends here and is
                // reported as "No Data Found".
                progressdialog.setMessage("No Data Found");
                progressdialog.dismiss();

                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive the key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            // Each onResume installs a new listener, so the flag starts false every time the
            // screen resumes.
            private Boolean exit = false;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is checked, so one physical press, which sends both a down and an
                // up event, counts once.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (exit) {
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "Press Back again to Exit",
                                Toast.LENGTH_SHORT).show();
                        exit = true;


                        // The flag resets after 3 × 1000 = 3000 ms. With a press at 0 s and
                        // another at 2 s, the activity closes; if the second press comes at 4 s,
                        // the toast shows again instead.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);

                    }
                    // Consuming the event stops the default back handling for this view.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reports whether an active network exists at all. It does not check that the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

}
