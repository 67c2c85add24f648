/*
 * Shows a supplier payable report screen. When the view is created it reads the stored user name,
 * uses it as the subdomain of every endpoint, and asynchronously loads the store and supplier
 * lists into two spinners. Each spinner keeps a parallel id list. The time-range spinner and its
 * date dialogs fill FromDateS and ToDateS. The Search button sends those two values plus the
 * chosen supplier and store ids as a GET query, and the reply's rows are appended to productList,
 * which the list adapter displays. A back press only finishes the activity if it is repeated
 * within three seconds.
 */
package welmevio.com.posspot;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SupplierPayableReportAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.SupplierPayableReportModal;

/**
 * All state lives in instance fields, which the anonymous listeners read and write. Every Volley
 * callback is delivered on the main thread, so they never run at the same time as the click and
 * selection handlers.
 */
public class SupplierPayableReport_Fragment extends Fragment {


    /**
     * Tag used for the debug log lines written by the report responses.
     */
    private static String TAG = SupplierPayableReport_Fragment.class.getSimpleName();
    /**
     * Rows of the report. The same list instance is handed to every adapter built here, so rows
     * appended by a response appear once notifyDataSetChanged is called.
     */
    ArrayList<SupplierPayableReportModal> productList = new ArrayList<>();
    /**
     * Store names shown in the store spinner, filled in the same loop and order as storeIds.
     */
    ArrayList<String> storeList = new ArrayList<>();
    ArrayList<String> supplierList = new ArrayList<>();
    /**
     * Index i of a spinner maps to storeIds.get(i) or supplierIds.get(i), because each name and
     * its id are appended together.
     */
    ArrayList<String> storeIds = new ArrayList<>(), supplierIds = new ArrayList<>();
    /**
     * The order of these labels must match the case numbers in the time-range switch, which
     * selects by position.
     */
    ArrayList<String> timeRangeItemList = new ArrayList<>();


    /**
     * Both URLs are built once in onCreateView from the stored user name.
     */
    String SuppliersListURL;
    String StoreListURL;

    Button Search;
    Spinner timeRangeSpinner, storeSpinner, SupplierSpinner;
    SupplierPayableReportAdapter adapter;
    /**
     * FromDateS and ToDateS already contain an encoded space and a time, because they are placed
     * in the query unchanged. StoreId starts at "1", and SupplierIdS stays null until the supplier
     * spinner reports a selection.
     */
    String FromDateS, ToDateS, StoreId, SupplierIdS;
    /**
     * Both are set to today's day of month in the specific-time case, and only date is passed to
     * the dialogs.
     */
    int date, day;
    /**
     * A new dialog is created for each search and dismissed by that search's response or error
     * listener.
     */
    ProgressDialog progressdialog;

    SharedPreferences pref;
    String YouruserName;

    ListView listView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The check only shows a warning. The view is still built and the list requests are still
        // sent.
        if (!isNetworkConnected()) {
            Toast.makeText(getContext(), "Connection Lost !! Check your internet connection! ", Toast.LENGTH_LONG).show();
        }


        pref =getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // If no user name was stored, getString returns null, and string concatenation then places
        // the text null in the host part of every URL.
        YouruserName = pref.getString("user_name", null);



         StoreListURL = "https://"+YouruserName+".shop-service.example/api/DP_api/stores";
         SuppliersListURL = "https://"+YouruserName+".shop-service.example/api/DP_api/suppliers";



        // Gives the search a store id before the store list arrives or is chosen.
        StoreId = "1";
        timeRangeItemList.add("Today");
        timeRangeItemList.add("This Week");
        timeRangeItemList.add("This Month");
        timeRangeItemList.add("Past 3 Month");
        timeRangeItemList.add("Specific Time");

        getActivity().setTitle("Supplier Payable Report");
        View v = inflater.inflate(R.layout.fragment_supplier_payable_report, container, false);

        Search = (Button) v.findViewById(R.id.btnSearchInSellesInvoices);
        listView = (ListView) v.findViewById(R.id.SalesReportLV);

        storeSpinner = (Spinner) v.findViewById(R.id.storeListSP);
        timeRangeSpinner = (Spinner) v.findViewById(R.id.timeRangeSP);
        SupplierSpinner = (Spinner) v.findViewById(R.id.supplierListSP);
        // Both loads run asynchronously. The store and supplier spinners get their adapters only
        // when the replies arrive, so they are empty until then.
        loadSpinnerData(StoreListURL);
        loadSpinnerDataForSuppliers(SuppliersListURL);




        // This local adapter shadows the report adapter field, which is assigned further down.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, timeRangeItemList);

        adapter.setDropDownViewResource( android.R.layout.simple_list_item_single_choice);
        timeRangeSpinner.setAdapter(adapter);



        // A spinner reports its initial position once it is laid out, so the Today range is
        // normally in place before any search.
        timeRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow the order of timeRangeItemList: 0 Today, 1 This Week, 2 This
                // Month, 3 Past 3 Month, 4 Specific Time.
                switch (position) {
                    case 0:
                        //Today
                        Date dateTdy=Calendar.getInstance().getTime();

                        System.out.println("Current time => "+dateTdy);
                        // Display a date in year, month, day format
                        SimpleDateFormat formatterTdy = new SimpleDateFormat("yyyy-MM-dd");
                        String todayS= formatterTdy.format(dateTdy);

                        // %20 is a URL-encoded space, so the server receives a value of the form
                        // yyyy-MM-dd 00:00:00 through yyyy-MM-dd 23:59:59 for the current day.
                        FromDateS=todayS+"%2000:00:00";
                        ToDateS=todayS+"%2023:59:59";


                        break;
                    case 1:
                        //this week

                        Calendar cal = java.util.Calendar.getInstance();
                        // Makes Saturday the first day of the week when WEEK_OF_YEAR is read and
                        // resolved.
                        cal.setFirstDayOfWeek(Calendar.SATURDAY);
                        Date dateThisYear=cal.getTime();
                        // The month/year text of today, used below to detect a week that crosses
                        // into another month or year.
                        SimpleDateFormat formatThisYear = new SimpleDateFormat("MM/yyyy");
                        String datethisyear= formatThisYear.format(dateThisYear);


                        // Captures today's week, month and year before clear() wipes every field.
                        int week = cal.get(Calendar.WEEK_OF_YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int year = cal.get(Calendar.YEAR);

// set calendar to start of this week
                        cal.clear();
                        cal.setFirstDayOfWeek(Calendar.SATURDAY);
                        cal.set(Calendar.WEEK_OF_YEAR, week);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.YEAR, year);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date startofweek = cal.getTime();

// add 6 days to get last day of week
                        long millis = cal.getTimeInMillis();
                        // 86400000 ms is one day, so the end is six days after the start, the last
                        // day of a seven-day span.
                        millis += (6L * 86400000L);
                        Date endofweek = new Date(millis);
                        String startOfweek= sdf.format(startofweek);
                        String endOfWeek= sdf.format(endofweek);

                        String startofweekThisYear = formatThisYear.format(startofweek);
                        String endofweekThisYear = formatThisYear.format(endofweek);
                        // If the start falls outside today's month or year, it is replaced by the
                        // 1st of today's month. This string is not zero-padded: month index 2
                        // gives year-3-1.
                        if(!startofweekThisYear.equalsIgnoreCase(datethisyear)){

                            startOfweek=year+"-"+(month+1)+"-"+"1";
                        }
                        if(!endofweekThisYear.equalsIgnoreCase(datethisyear)){
                            // lastdate is read from cal, which still holds the computed start,
                            // because adding the milliseconds only changed a separate Date.
                            int lastdate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                            endOfWeek=year+"-"+(month+1)+"-"+String.valueOf(lastdate);
                        }
                        // Dates are stored only in this encoded form; no Date objects are kept.
                        ToDateS=endOfWeek+"%2023:59:59";
                        FromDateS=startOfweek+"%2000:00:00";
                        break;
                    case 2:
                        //This Month
                        Calendar calendar = Calendar.getInstance();
                        // Adding zero months leaves the calendar on today. Only the day of month
                        // is then moved to the first day, and later to the last.
                        calendar.add(Calendar.MONTH, 0);
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date currentMonthFirstDate = calendar.getTime();


                        // getActualMaximum follows the month's real length, so a 30-day month ends
                        // on the 30th and February follows the leap-year rule.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date currentMonthLastDate = calendar.getTime();

                        SimpleDateFormat sdfff = new SimpleDateFormat("yyyy-MM-dd");

                        FromDateS=sdfff.format(currentMonthFirstDate)+"%2000:00:00";
                        ToDateS=sdfff.format(currentMonthLastDate)+"%2023:59:59";
                        break;
                    case 3:
                        //Past 3 months
                        Calendar calendar2 = Calendar.getInstance();
                        // Calendar.add also rolls the year, so from month 2 (February) this goes
                        // back to November of the previous year, and the range starts on its 1st.
                        calendar2.add(Calendar.MONTH, -3);
                        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date previousMonthFirstDate = calendar2.getTime();
                        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date nextMonthLastDate = calendar2.getTime();

                        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");

                        FromDateS=sdff.format(previousMonthFirstDate)+"%2000:00:00";

                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.add(Calendar.MONTH, 0);
                        calendar3.set(Calendar.DAY_OF_MONTH, calendar3.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date currentFrstMonthFirstDate = calendar3.getTime();

                        calendar3.set(Calendar.DAY_OF_MONTH, calendar3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date currentMonthLstDate = calendar3.getTime();

                        SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd");
                        // The end is the last day of the current month. For example, in month 6
                        // the range runs from the 1st of month 3 to the 30th of month 6.
                        ToDateS=sdfm.format(currentMonthLstDate)+"%2023:59:59";

                        break;
                    case 4:
                        //specif time
                        Calendar c = Calendar.getInstance();
                        int ryear = c.get(Calendar.YEAR);
                        int rmonth = c.get(Calendar.MONTH);

                        day = c.get(Calendar.DAY_OF_MONTH);
                        date = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog toDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker datePicker, int yearToD, int monthToD, int dayToD) {
                                // DatePicker months are zero-based, hence the +1. Day and month
                                // are not zero-padded, so month index 0 and day 5 give year-1-5.
                                ToDateS=yearToD+"-"+(monthToD+1)+"-"+dayToD+"%2023:59:59";
                            }
                        },ryear, rmonth,date);
                        toDatePickerDialog.setTitle("Select To Date :");
                        toDatePickerDialog.show();

                        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker datePicker, int yearFrmD, int monthFrmD, int dayFrmD) {
                                // If a dialog is dismissed without a choice, the previous
                                // FromDateS or ToDateS stays unchanged.
                                FromDateS=yearFrmD+"-"+(monthFrmD+1)+"-"+dayFrmD+"%2000:00:00";
                            }
                        },ryear, rmonth,date);
                        fromDatePickerDialog.setTitle("Select From Date :");
                        fromDatePickerDialog.show();

                        break;

                    default:

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        //store spinner
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Works because storeIds is filled in the same order as the names shown by the
                // spinner.
                StoreId = storeIds.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        SupplierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Once the supplier list loads, the spinner's initial selection sets this to the
                // first supplier's id.
                SupplierIdS = supplierIds.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });





        // The field adapter is bound to productList, so the list view and the response listeners
        // share one list.
        this.adapter = new SupplierPayableReportAdapter(getActivity(), this.productList);
        this.adapter.notifyDataSetChanged();
        listView.setAdapter(this.adapter);
        productList.clear();


        Search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-cancelable dialog blocks the screen until the search's response or error
                // listener dismisses it.
                progressdialog = new ProgressDialog(getActivity());
                progressdialog.setMessage("Searching...");
                progressdialog.setCancelable(false);
                progressdialog.show();

                // The request only queues here. Volley delivers its reply on the main thread after
                // this click handler returns, so the clear below runs first and cannot drop the
                // new rows.
                makeJsonObjecttRequestForDailySales(FromDateS,ToDateS,SupplierIdS,StoreId);
                SupplierPayableReport_Fragment.this.adapter = new SupplierPayableReportAdapter(getActivity(), productList);
                SupplierPayableReport_Fragment.this.adapter.notifyDataSetChanged();
                listView.setAdapter(SupplierPayableReport_Fragment.this.adapter);
                productList.clear();



            }



        });


        return v;
    } // end of on create view


    /**
     * Sends a GET for the store list. It expects an object whose "response" array holds store_name
     * and id_store in each entry, and appends both to their lists. The lists are not cleared here,
     * so each call adds to what is already there.
     */
    private void loadSpinnerData(String url) {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        // Creating volley request obj
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A missing key throws JSONException and stops the loop. Entries read before
                    // it stay in both lists, but the spinner adapter is then not set.
                    JSONObject obj = new JSONObject(response);
                    JSONArray yourStringArray = obj.getJSONArray("response");

                    for(int i=0; i<yourStringArray.length(); i++){


                        JSONObject jsonObject = ((JSONArray)yourStringArray).getJSONObject(i);

                        String store_name = jsonObject.getString("store_name");


                        storeList.add(store_name);
                        storeIds.add(jsonObject.getString("id_store"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, storeList);
                    adapter.setDropDownViewResource( android.R.layout.simple_list_item_single_choice);
                    storeSpinner.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        });
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The fragment is the tag, so onDestroyView can cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        // Only the two list requests carry this fragment as their tag. The report requests are
        // queued without it, so cancelAll does not reach them.
        super.onDestroyView();
        // the lists' answers that come after the view is gone are dropped
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }


    /**
     * Same flow as the store loader, reading supplier_name and id_supplier and filling the
     * supplier spinner and its id list.
     */
    private void loadSpinnerDataForSuppliers(String url) {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        // Creating volley request obj
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    JSONArray yourStringArray = obj.getJSONArray("response");

                    for(int i=0; i<yourStringArray.length(); i++){


                        JSONObject jsonObject = ((JSONArray)yourStringArray).getJSONObject(i);

                        String store_name = jsonObject.getString("supplier_name");

                        supplierList.add(store_name);
                        supplierIds.add(jsonObject.getString("id_supplier"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, supplierList);
                    adapter.setDropDownViewResource( android.R.layout.simple_list_item_single_choice);
                    SupplierSpinner.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }




    /**
     * Requests the report with all four query parameters left empty. Any rows are appended to
     * productList and the adapter is notified, with no progress dialog involved.
     */
    public void makeJsonObjecttRequestForDailySales() {

        String DailySalesUrl = "https://"+YouruserName+".shop-service.example/api/DP_api/supplier_payable_reports?FromDate=&ToDate=&supplier_id=&store_id=";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, DailySalesUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Parsing json object response
                            // response will be a json object

                            JSONArray sales_reports = response.getJSONArray("response");

                            for (int i = 0; i < sales_reports.length(); i++) {

                                JSONObject product_info = sales_reports.getJSONObject(i);


                                SupplierPayableReportModal product = new SupplierPayableReportModal();

                                product.setDue_amt(product_info.getString("due_amt"));
                                product.setInvoice_no(product_info.getString("invoice_no"));
                                product.setStore_id(product_info.getString("store_id"));
                                product.setTot_amt(product_info.getString("tot_amt"));
                                product.setPaid_amt(product_info.getString("paid_amt"));
                                product.setDtt_add(product_info.getString("dtt_add"));
                                product.setStore_name(product_info.getString("store_name"));
                                product.setSupplier_name(product_info.getString("supplier_name"));



                                productList.add(product);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }






    public void makeJsonObjecttRequestForDailySales(String FromDate, String ToDate, String SupplierId, String StoreIdS) {

        // The query is built by plain concatenation with no further encoding, so callers must pass
        // already encoded values, and a null argument becomes the text null.
        String DailySalesUrl = "https://"+YouruserName+".shop-service.example/api/DP_api/supplier_payable_reports?FromDate=";
        String DailySalesUrlConc = DailySalesUrl.concat(FromDate+"&ToDate=");
        DailySalesUrlConc = DailySalesUrlConc.concat(ToDate+"&supplier_id=");
        DailySalesUrlConc = DailySalesUrlConc.concat(SupplierId+"&store_id=");
        DailySalesUrlConc = DailySalesUrlConc.concat(StoreIdS);

        // Response rows need due_amt, invoice_no, store_id, tot_amt, paid_amt, dtt_add, store_name
        // and supplier_name. Any missing key aborts the rest of the parse.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, DailySalesUrlConc, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Parsing json object response
                            // response will be a json object

                            JSONArray sales_reports = response.getJSONArray("response");

                            for (int i = 0; i < sales_reports.length(); i++) {

                                JSONObject product_info = sales_reports.getJSONObject(i);


                                SupplierPayableReportModal product = new SupplierPayableReportModal();

                                product.setDue_amt(product_info.getString("due_amt"));
                                product.setInvoice_no(product_info.getString("invoice_no"));
                                product.setStore_id(product_info.getString("store_id"));
                                product.setTot_amt(product_info.getString("tot_amt"));
                                product.setPaid_amt(product_info.getString("paid_amt"));
                                product.setDtt_add(product_info.getString("dtt_add"));
                                product.setStore_name(product_info.getString("store_name"));
                                product.setSupplier_name(product_info.getString("supplier_name"));



                                productList.add(product);
                                progressdialog.setMessage("Collecting data...");
                            }
                            // Dismissed after the loop on success, and in the catch on a parse
                            // failure. Either way the adapter is notified, so rows parsed before a
                            // failure are still shown.
                            progressdialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout, an error status or no network, ends here
                // and is reported to the user as no data.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressdialog.setMessage("No Data Found");
                progressdialog.dismiss();

                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }



    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable and focused for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. Every other key event returns
                // false and passes on.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // A second back press within 3000 ms of the first finishes the activity.
                    // Otherwise a hint is shown and the flag is armed.
                    if(exit){
                        getActivity().finish();
                    } else{
                        Toast.makeText(getActivity(), "Press Back again to Exit",
                                Toast.LENGTH_SHORT).show();
                        exit = true;
                        // The handler is created on the main thread inside onKey and clears the
                        // flag after three seconds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);

                    }
                    return true;
                } else {
                    return false;
                }
            }
            // A new listener, and with it a fresh flag, is installed on every onResume, so
            // resuming always starts unarmed.
            private Boolean exit = false;
        });

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only checks that some active network exists, not whether it is actually connected.
        return cm.getActiveNetworkInfo() != null;
    }
}
