/*
 * Shows a purchase report: it loads the store and supplier lists from the server into two
 * spinners, turns the chosen time range into from/to query strings, and on Search sends a filtered
 * GET request whose JSON rows fill a list. The spinner listeners write the shared filter fields
 * FromDateS, ToDateS, StoreId and SupplierIdS, and the Search click reads them. productList is
 * owned by the list adapter and filled by the report callbacks. Each Search empties it, so rows
 * from one answer appear on their own. The spinner requests are tagged with the fragment and
 * cancelled in onDestroyView.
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
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.PurchaseReportAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.PurchaseReportModal;

public class PurchaseReportFragment extends Fragment {

    /**
     * Log tag for report responses and Volley errors.
     */
    private static String TAG = PurchaseReportFragment.class.getSimpleName();
    ListView listView;
    /**
     * Backing list of the adapter. The report callbacks append rows to it, and each Search clears
     * it right after queuing its request.
     */
    ArrayList<PurchaseReportModal> productList = new ArrayList<PurchaseReportModal>();
    Button Search;
    PurchaseReportAdapter adapter;
    /**
     * storeList and storeIds are filled in step from the same JSON entry, so a spinner position
     * indexes both. The supplier lists follow the same rule.
     */
    ArrayList<String> storeList = new ArrayList<String>();
    ArrayList<String> supplierList = new ArrayList<String>();
    ArrayList<String> storeIds = new ArrayList<String>(), supplierIds = new ArrayList<String>();
    Spinner storeSpinner, SupplierSpinner;
    String StoreListURL, SuppliersListURL;
    /**
     * StoreId starts as "1", so a search made before the store spinner reports a selection still
     * sends a store id. SupplierIdS starts null and would be concatenated into the URL as the text
     * "null".
     */
    String StoreId = "1", SupplierIdS;
    /**
     * Both hold a date followed by "%20" and a time, so the space is already URL-encoded. They
     * stay null until the time range spinner reports a selection.
     */
    String FromDateS, ToDateS;
    /**
     * Only date and day are written, by the specific-time branch, to preset its date pickers.
     */
    int date,day;
    Spinner timeRangeSpinner;
    ArrayList<String> timeRangeItemList = new ArrayList<>();
    int year, month ;
    Calendar calendar;
    String product_nameS, supplier_id;
    SharedPreferences pref;
    String YouruserName;
    ProgressDialog progressdialog;
    EditText invoiceNoET;
    String supplierId;
    String supplier_name;

    public PurchaseReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The toast only warns. The view is still built and every request is still sent.
        if(!isNetworkConnected()) {
            Toast.makeText(this.getContext(), "Connection Lost !! Check your internet connection! ", Toast.LENGTH_LONG).show();
        }
        pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The stored user name is put into the host name of every API URL built here. A missing
        // preference yields the text "null" there.
        YouruserName = pref.getString("user_name", null);

        StoreListURL = "http://"+YouruserName+".shop-api.example/api/DP_api/stores";
        SuppliersListURL = "http://"+YouruserName+".shop-api.example/api/DP_api/suppliers";

        // The order matters: positions 0 to 4 are the cases of the switch in the time range
        // listener.
        timeRangeItemList.add("Today");
        timeRangeItemList.add("This Week");
        timeRangeItemList.add("This Month");
        timeRangeItemList.add("Past 3 Month");
        timeRangeItemList.add("Specific Time");

        getActivity().setTitle("Purchase Report");

        View vi = inflater.inflate(R.layout.fragment_purchase_report, container, false);


        Search = (Button) vi.findViewById(R.id.btnSearchInSellesInvoices);
        listView = (ListView) vi.findViewById(R.id.SalesReportLV);
        storeSpinner = (Spinner) vi.findViewById(R.id.storeListSP);
        timeRangeSpinner = (Spinner) vi.findViewById(R.id.timeRangeSP);
        invoiceNoET = (EditText) vi.findViewById(R.id.Invoice_NoET);
        SupplierSpinner = (Spinner) vi.findViewById(R.id.supplierListSP);

        // Both loads are asynchronous. Each spinner gets its adapter only when its answer arrives,
        // so until then it reports no selection and the defaults above stay in effect.
        loadSpinnerData(StoreListURL);
        loadSpinnerDataForSuppliers(SuppliersListURL);

        ArrayAdapter<String> timeRangeadapter = new ArrayAdapter<String>(
                this.getContext(),
                android.R.layout.simple_spinner_item, timeRangeItemList);
        timeRangeadapter
                .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        timeRangeSpinner.setAdapter(timeRangeadapter);
        // A spinner reports its initial selection once it has an adapter and is laid out, so
        // position 0 ("Today") sets the range without any user action.
        timeRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                switch (position){
                    case 0://today
                        // This local Date named date stays in scope for the rest of the switch
                        // block. That is why the specific-time branch must write the int field as
                        // PurchaseReportFragment.this.date.
                        Date date=Calendar.getInstance().getTime();
                        System.out.println("Current time => "+date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Gives "yyyy-MM-dd%2000:00:00" to "yyyy-MM-dd%2023:59:59", which covers
                        // the whole current day once decoded.
                        FromDateS = sdf.format(date) + "%2000:00:00";
                        ToDateS = sdf.format(date) + "%2023:59:59";
                        break;
                    case 1: //thisWeek
                        Calendar cal = Calendar.getInstance();
                        // Weeks are counted from Saturday, so WEEK_OF_MONTH below is taken on that
                        // basis.
                        cal.setFirstDayOfWeek(Calendar.SATURDAY);
                        Date today = cal.getTime();
                        SimpleDateFormat monthDate = new SimpleDateFormat("MM/yyyy");
                        String monthName = monthDate.format(today);
                        int week = cal.get(Calendar.WEEK_OF_MONTH);
                        int month = cal.get(Calendar.MONTH);
                        int year = cal.get(Calendar.YEAR);
                        // After clear(), only week-of-month, month and year are set. With no day
                        // of week given, the calendar resolves to the first day of the week, the
                        // Saturday that starts the current week.
                        cal.clear();
                        cal.setFirstDayOfWeek(Calendar.SATURDAY);
                        cal.set(Calendar.WEEK_OF_MONTH, week);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.YEAR, year);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date from = cal.getTime();
                        // 1000*60*60*24*6 = 518,400,000 ms, six days, which still fits in an int.
                        // So "to" is the Friday that ends that week.
                        Long x = cal.getTimeInMillis() + (1000*60*60*24*6);
                        Date to = new Date(x.longValue());
                        String fromDate = formatter.format(from);
                        String toDate = formatter.format(to);
                        String yearMonthFrom = monthDate.format(from);
                        String yearMonthTo =monthDate.format(to);
                        // A week that began in the previous month is cut to the first day of the
                        // current month. Unlike the formatter output, month and day are not
                        // zero-padded here: month index 4 gives "-5-1".
                        if(!yearMonthFrom.equalsIgnoreCase(monthName)){
                            fromDate = year+"-"+(month+1)+"-1";
                        }
                        // Likewise, a week that runs into the next month is cut to day mxDay of
                        // the current month. mxDay is read from cal, which still holds the week's
                        // start.
                        if(!yearMonthTo.equalsIgnoreCase(monthName)){
                            int mxDay = cal.getActualMaximum(Calendar.DATE);
                            toDate = year+"-"+(month+1)+"-"+String.valueOf(mxDay);
                        }
                        ToDateS = toDate + "%2023:59:59";
                        FromDateS = fromDate + "%2000:00:00";
                        break;

                    case 2: //this month
                        Calendar calendar = Calendar.getInstance();
                        // Adding zero months leaves the calendar on today. The next lines move it
                        // to the first and then the last day of this month.
                        calendar.add(Calendar.MONTH, 0);
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date monthFrom=calendar.getTime();
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date monthTo=calendar.getTime();
                        SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("yyyy-MM-dd");
                        FromDateS = simpleDateFormatMonth.format(monthFrom) + "%2000:00:00";
                        ToDateS = simpleDateFormatMonth.format(monthTo) + "%2023:59:59";
                        break;
                    case 3 :  //past 3 month
                        Calendar calend = Calendar.getInstance();
                        // Starts from the first day of the month three months back. With the
                        // current month index 6, the range runs from month index 3, day 1, to the
                        // last day of month index 6, four calendar months in all.
                        calend.add(Calendar.MONTH, -3);
                        calend.set(Calendar.DAY_OF_MONTH, calend.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date pastMonthFrom = calend.getTime();
                        calend.set(Calendar.DAY_OF_MONTH, calend.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date pastMonthTo = calend.getTime();
                        SimpleDateFormat simpleDateFormatPatMonth = new SimpleDateFormat("yyyy-MM-dd");
                        FromDateS = simpleDateFormatPatMonth.format(pastMonthFrom) + "%2000:00:00";
                        // The end is computed on a fresh calendar, so it is the last day of the
                        // current month. pastMonthFrom2 is not used.
                        Calendar end = Calendar.getInstance();
                        end.add(Calendar.MONTH, 0);
                        end.set(Calendar.DAY_OF_MONTH, end.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date pastMonthFrom2 = end.getTime();
                        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date pastMonthTo2= end.getTime();
                        SimpleDateFormat simpleDateFormatPatMonth2 = new SimpleDateFormat("yyyy-MM-dd");
                        ToDateS = simpleDateFormatPatMonth2.format(pastMonthTo2) + "%2023:59:59";
                        break;

                    case 4: //specific
                        Calendar mcurrentDate = Calendar.getInstance();
                        // year and month here are the int locals declared in the week branch,
                        // whose scope spans the whole switch block. They are not the fields of the
                        // same name. day and date are fields.
                        year = mcurrentDate.get(Calendar.YEAR);
                        month = mcurrentDate.get(Calendar.MONTH);
                        day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        PurchaseReportFragment.this.date = mcurrentDate.get(Calendar.DATE);
                        // Both pickers open preset to today. Each listener sets only its own
                        // bound. Cancelling a dialog leaves that bound at its previous value, or
                        // null if none was ever chosen.
                        DatePickerDialog datePickerDialogTo = new DatePickerDialog(PurchaseReportFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                                // selectedmonth is 0-based, hence +1. The day and month are not
                                // zero-padded.
                                ToDateS = selectedyear+"-"+(selectedmonth+1)+"-"+selectedday+"%2023:59:59";
                            }
                        }, year, month, PurchaseReportFragment.this.date);
                        datePickerDialogTo.setTitle("Select To Date :");
                        datePickerDialogTo.show();
                        // The From dialog is shown after the To dialog, so it sits on top and the
                        // user answers it first.
                        DatePickerDialog datePickerDialogFrom = new DatePickerDialog(PurchaseReportFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                                FromDateS = selectedyear+"-"+(selectedmonth+1)+"-"+selectedday+"%2000:00:00";
                            }
                        }, year, month, PurchaseReportFragment.this.date);
                        datePickerDialogFrom.setTitle("Select From Date :");
                        datePickerDialogFrom.show();
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Valid because storeIds holds one id per storeList entry in the same order.
                StoreId = storeIds.get(position);           }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        SupplierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Same parallel-list rule as the store spinner, using supplierIds.
                 SupplierIdS = supplierIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter wraps productList itself, so appending rows and calling notifyDataSetChanged
        // is enough to update the list.
        adapter = new PurchaseReportAdapter(getActivity(), productList);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        productList.clear();

        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new non-cancelable dialog is made for each click. It is dismissed only by the
                // callbacks of the filtered report request.
                progressdialog = new ProgressDialog(getActivity());
                // Set progressdialog message
                progressdialog.setMessage("Searching...");
                progressdialog.setCancelable(false);
                // Show progressdialog
                progressdialog.show();

                // The trimmed text of invoiceNoET is sent as the product_name filter. An empty
                // field gives an empty parameter.
                product_nameS = invoiceNoET.getText().toString().trim();

                // The request is only queued here. Volley delivers its answer later on the main
                // thread, so clearing productList below, within this same click, always happens
                // before any new rows are appended.
                makeJsonObjecttRequestForDailySales(FromDateS, ToDateS, product_nameS, SupplierIdS, StoreId);
                adapter = new PurchaseReportAdapter(getActivity(), productList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                productList.clear();
            }
        });

      return  vi;

    }

    /**
     * Expects an object whose "response" array holds entries with store_name and id_store. Entries
     * are appended without clearing the lists first.
     */
    private void loadSpinnerData(String url) {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest StorerequestData = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String store_name = null;
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonarray = obj.getJSONArray("response");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                // A missing key throws JSONException, which ends the loop. Earlier
                                // entries stay in the lists, but the catch skips setAdapter, so
                                // the spinner stays empty.
                                store_name = jsonObject.getString("store_name");

                                storeList.add(store_name);
                                storeIds.add(jsonObject.getString("id_store"));
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(PurchaseReportFragment.this.getContext(),
                                    android.R.layout.simple_spinner_item, storeList);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            // attaching data adapter to spinner
                            storeSpinner.setAdapter(dataAdapter);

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
        // 30,000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 30 s.
        StorerequestData.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // The tag lets onDestroyView cancel this request with cancelAll(this).
        StorerequestData.setTag(this);
        queue.add(StorerequestData);
    }

    /**
     * Same flow as loadSpinnerData, reading supplier_name and id_supplier. The name is kept in the
     * field supplier_name, which holds the last entry read.
     */
    private void loadSpinnerDataForSuppliers(String url) {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest SupplierrequestData = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonarray = obj.getJSONArray("response");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                supplier_name = jsonObject.getString("supplier_name");
                                supplierList.add(supplier_name);
                                supplierIds.add(jsonObject.getString("id_supplier"));
                            }

                            ArrayAdapter<String> dataAdapterSupplier = new ArrayAdapter<String>(PurchaseReportFragment.this.getContext(),
                                    android.R.layout.simple_spinner_item, supplierList);
                            dataAdapterSupplier.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            // attaching data adapter to spinner
                            SupplierSpinner.setAdapter(dataAdapterSupplier);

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
        SupplierrequestData.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        SupplierrequestData.setTag(this);
        queue.add(SupplierrequestData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the lists' answers that come after the view is gone are dropped
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Requests the report with every filter left empty, and appends the rows to productList
     * without using the progress dialog.
     */
    public void makeJsonObjecttRequestForDailySales() {
        String url = "http://"+YouruserName+".shop-api.example/api/DP_api/purchase_reports?FromDate=&ToDate=&product_name=&supplier_id=&store_id=";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // Each entry of "response" becomes one PurchaseReportModal. A missing
                            // key stops parsing at that entry, and the rows already read are kept.
                            JSONArray dataArray = response.getJSONArray("response");
                            for (int i = 0; i < dataArray.length(); i++) {
                                PurchaseReportModal catinvoce = new PurchaseReportModal();
                                JSONObject dataArrayObject = dataArray.getJSONObject(i);

                                catinvoce.setDateOfSold(dataArrayObject.getString("dtt_add"));
                                catinvoce.setProductName(dataArrayObject.getString("product_name"));
                                catinvoce.setCatName(dataArrayObject.getString("cat_name"));
                                catinvoce.setSubcatName(dataArrayObject.getString("subcat_name"));
                                catinvoce.setStoreName(dataArrayObject.getString("store_name"));
                                catinvoce.setSupplierName(dataArrayObject.getString("supplier_name"));
                                catinvoce.setPurchasePrice(dataArrayObject.getString("purchase_price"));
                                catinvoce.setQty(dataArrayObject.getString("qty"));
                                catinvoce.setBrandName(dataArrayObject.getString("brand_name"));
                                catinvoce.setSupplierId(dataArrayObject.getString("supplier_id"));

                                productList.add(catinvoce);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so any rows appended before it are shown.
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * The parameters shadow the fields of the same names, so the URL is built only from the values
     * passed in. A null argument becomes the text "null" in the query.
     */
    public void makeJsonObjecttRequestForDailySales(String FromDateSS, String ToDateS, String product_nameS, String supplier_id, String storeId) {
        // the product name is typed by the user, so it is encoded before it goes into the query
        if (product_nameS != null) {
            try {
                // Only the product name is encoded. The dates already contain "%20", and encoding
                // them would turn "%" into "%25". URLEncoder writes a space as "+".
                product_nameS = URLEncoder.encode(product_nameS, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = "http://"+YouruserName+".shop-api.example/api/DP_api/purchase_reports?FromDate=";
        // Parameters are appended in a fixed order: FromDate, ToDate, product_name, supplier_id,
        // store_id.
        url=url.concat(FromDateSS+"&ToDate=").concat(ToDateS+"&product_name=").concat(product_nameS+"&supplier_id=").concat(supplier_id+"&store_id=").concat(storeId);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONArray dataArray = response.getJSONArray("response");
                            for (int i = 0; i < dataArray.length(); i++) {
                                PurchaseReportModal catinvoce = new PurchaseReportModal();
                                JSONObject dataArrayObject = dataArray.getJSONObject(i);

                                catinvoce.setDateOfSold(dataArrayObject.getString("dtt_add"));
                                catinvoce.setProductName(dataArrayObject.getString("product_name"));
                                catinvoce.setCatName(dataArrayObject.getString("cat_name"));
                                catinvoce.setSubcatName(dataArrayObject.getString("subcat_name"));
                                catinvoce.setStoreName(dataArrayObject.getString("store_name"));
                                catinvoce.setSupplierName(dataArrayObject.getString("supplier_name"));
                                catinvoce.setPurchasePrice(dataArrayObject.getString("purchase_price"));
                                catinvoce.setQty(dataArrayObject.getString("qty"));
                                catinvoce.setBrandName(dataArrayObject.getString("brand_name"));
                                catinvoce.setSupplierId(dataArrayObject.getString("supplier_id"));

                                productList.add(catinvoce);
                                // Rewritten for every row while the dialog is still showing.
                                PurchaseReportFragment.this.progressdialog.setMessage("Collecting data...");
                            }
                            // Dismissed after a full parse, and also in the catch below, so a
                            // malformed answer does not leave the non-cancelable dialog on screen.
                            PurchaseReportFragment.this.progressdialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PurchaseReportFragment.this.progressdialog.dismiss();
                        }
                        // Shows whatever rows were appended, including a partial list after a
                        // parse error.
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout or a failed connection, is reported to the
                // user as "No Data Found".
                PurchaseReportFragment.this.progressdialog.setMessage("No Data Found");
                PurchaseReportFragment.this.progressdialog.dismiss();

                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(PurchaseReportFragment.this.getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Each resume installs a new key listener on the fragment's root view. The view must be
     * focusable in touch mode and hold focus to receive the back key.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            // Belongs to this listener instance only, so a new listener installed on resume starts
            // with exit false.
            private Boolean exit = false;
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the release of the back key is handled. A first press arms exit, and a
                // second press within 3 s finishes the activity.
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (exit) {
                        getActivity().finish(); // finish activity
                    } else {
                        Toast.makeText(getActivity(), "Press Back again to Exit", Toast.LENGTH_SHORT).show();
                        exit = true;
                        // 3 * 1000 = 3,000 ms later exit is reset, so a second press after that
                        // shows the toast again instead of exiting.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);

                    }
                    // Consuming the back key release keeps it from reaching the activity's own
                    // back handling.
                    return true;
                } else
                    return false;

            }
        } );
    }
    /**
     * Returns true whenever an active network exists. It does not test whether the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
