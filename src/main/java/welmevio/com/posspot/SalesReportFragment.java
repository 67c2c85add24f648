/*
 * Shows a sell invoice report from a per-user backend host built from the user name in the
 * "UserInfo" preferences. Creating the view starts an asynchronous load of stores into one spinner
 * and fills a time-range spinner whose selection writes FromDateS and ToDateS. Search reads the
 * invoice number and customer name, clears the shared productList and sends a sell_reports query.
 * Its callback then appends one SaleInvoiceModal per row and refreshes the adapter. Store-list
 * requests are tagged and cancelled in onDestroyView, and onResume makes Back need two presses
 * within three seconds.
 */
package welmevio.com.posspot;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SalesInvoiceAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.SaleInvoiceModal;

public class SalesReportFragment extends Fragment {



    private static String TAG = "SalesReportFragment";
    /**
     * The one list shown by the ListView; each adapter built here wraps it, and response callbacks
     * append to it before calling notifyDataSetChanged.
     */
    ArrayList<SaleInvoiceModal> productList = new ArrayList<SaleInvoiceModal>();
    SalesInvoiceAdapter adapter;
    /**
     * storeList and storeIds are parallel: loadSpinnerData appends a name and its id together, so
     * spinner position i maps to storeIds.get(i).
     */
    ArrayList<String> storeList= new ArrayList<String>();
    ArrayList<String> storeIds = new ArrayList<String>();
    Spinner storeSpinner,timeRangeSpinner;
    SharedPreferences pref;
    String YouruserName;
    ArrayList<String> timeRangeItemList= new ArrayList<String>();
    /**
     * Sent as store_id until a store is picked in the spinner.
     */
    String StoreId="1";
    EditText invoiceNoET,customerNameET;
    Button Search;
    ListView listView;
    String StoreListURL;

    /**
     * FromDateS and ToDateS carry a date and a time joined by "%20", the URL encoding of a space,
     * because they are put into the query string without further encoding.
     */
    String invoiceNoS,customerNameS,FromDateS,ToDateS;
    /*popup*/
    ProgressDialog progressdialog;
    Calendar calendar;
    int date;
    int year;
    int month;
    int day;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The check only warns; the view is still built and requests are still sent.
        if(!isNetworkConnected()) {
            Toast.makeText(getContext(), "Connection Lost !! Check your internet connection! ", Toast.LENGTH_LONG).show();
        }



        pref = this.getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        YouruserName = pref.getString("user_name",null);
        // The saved user name becomes the subdomain, so each user's requests go to their own host.
        StoreListURL = "http://"+YouruserName+".shop-backend.example/api/DP_api/stores";


        /*Time Range Spinner*/

        timeRangeItemList.add("Today");
        timeRangeItemList.add("This Week");
        timeRangeItemList.add("This Month");
        timeRangeItemList.add("Past 3 Month");
        timeRangeItemList.add("Specific Time");

        /*Time Range Spinner end*/


        getActivity().setTitle("Sell Invoice Report");

        View rootView = inflater.inflate(R.layout.fragment_sales_report, container, false);
        Search = (Button) rootView.findViewById(R.id.btnSearchInSellesInvoices);
        listView = (ListView) rootView.findViewById(R.id.SalesReportLV);
        storeSpinner = (Spinner) rootView.findViewById(R.id.storeListSP);
        timeRangeSpinner = (Spinner) rootView.findViewById(R.id.timeRangeSP);
        invoiceNoET = (EditText) rootView.findViewById(R.id.Invoice_NoET);
        customerNameET= (EditText) rootView.findViewById(R.id.customer_NameET);

        loadSpinnerData(StoreListURL);


        ArrayAdapter<String> timeRangeSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, timeRangeItemList);
        // Specify the layout to use when the list of choices appears
        timeRangeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        timeRangeSpinner.setAdapter(timeRangeSpinnerAdapter);
        timeRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // i is the spinner position; each case sets both bounds at once except case 4,
                // whose dialogs each set one bound only when a date is confirmed.
                switch (i){


                    case 0:

                        Date currentTime = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + currentTime);

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        // Both bounds use today's date, from 00:00:00 to 23:59:59, in the form
                        // "yyyy-MM-dd%2000:00:00".
                        FromDateS=df.format(currentTime)+"%2000:00:00";
                        ToDateS=df.format(currentTime)+"%2023:59:59";
                        break;
                    case 1:

                        Calendar cal = Calendar.getInstance();
                        // With Saturday as the first day, the week of month read next counts
                        // Saturday-to-Friday weeks.
                        cal.setFirstDayOfWeek(Calendar.SATURDAY);
                        Date currentTimeD = cal.getTime();
                        SimpleDateFormat simpleDateFormatForCurrent = new SimpleDateFormat("MM/yyyy");
                        String currentDateOfMonths = simpleDateFormatForCurrent.format(currentTimeD);
                        int currentWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
                        int currentMonth = cal.get(Calendar.MONTH);
                        int currentYear = cal.get(Calendar.YEAR);
                        // After clear() the calendar is rebuilt from week, month and year only;
                        // with no day of week set it resolves to the first day of that week, which
                        // becomes startDate.
                        cal.clear();
                        cal.setFirstDayOfWeek(Calendar.SATURDAY);
                        cal.set(Calendar.WEEK_OF_MONTH, currentWeekOfMonth);
                        cal.set(Calendar.MONTH, currentMonth);
                        cal.set(Calendar.YEAR, currentYear);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = cal.getTime();
                        // The week ends six days after its first day
                        Long futureDate = cal.getTimeInMillis() + (86400000 * 6);

                        Date weekEndDate = new Date(futureDate);

                        String selectedStartWeek = simpleDateFormat.format(startDate);
                        String selectedEndWeek = simpleDateFormat.format(weekEndDate);
                        String startDateForWeek = simpleDateFormatForCurrent.format(startDate);
                        String endDateForWeek = simpleDateFormatForCurrent.format(weekEndDate);


                        // A week that starts in the previous month is clipped to day 1 of the
                        // current month; month and day are written unpadded here, e.g. month 3
                        // gives "-3-1".
                        if (!startDateForWeek.equalsIgnoreCase(currentDateOfMonths)) {
                            selectedStartWeek = currentYear + "-" + (currentMonth + 1) + "-" + 1;
                        }

                        // Likewise, an end that spills into the next month becomes the current
                        // month's last day, read from cal, which here still holds a week start
                        // inside the current month.
                        if (!endDateForWeek.equalsIgnoreCase(currentDateOfMonths)) {
                            int dateFor6thMonth = cal.getActualMaximum(Calendar.DATE);
                            selectedEndWeek = currentYear + "-" + (currentMonth + 1) + "-" + String.valueOf(dateFor6thMonth);
                        }


                        ToDateS = selectedEndWeek+"%2023:59:59";
                        FromDateS = selectedStartWeek + "%2000:00:00";
                        break;

                    case 2:

                        // Adding zero months leaves the calendar in the current month, so despite
                        // the variable names the range runs from its first day to its last.
                        Calendar aCalendar = Calendar.getInstance();
                        aCalendar.add(Calendar.MONTH, 0);
                        aCalendar.set(Calendar.DAY_OF_MONTH, aCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date firstDateOfPreviousMonth = aCalendar.getTime();

                        aCalendar.set(Calendar.DAY_OF_MONTH, aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date lastDateOfPreviousMonth = aCalendar.getTime();

                        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                        FromDateS=df2.format(firstDateOfPreviousMonth)+"%2000:00:00";
                        ToDateS=df2.format(lastDateOfPreviousMonth)+"%2023:59:59";

                        break;
                    case 3:
                        // The range runs from day 1 of the month three months back to the last day
                        // of the current month; in month 5, for example, it is day 1 of month 2
                        // through the last day of month 5.
                        Calendar cal2 = Calendar.getInstance();
                        cal2.add(Calendar.MONTH, -3);
                        cal2.set(Calendar.DAY_OF_MONTH,cal2.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date firstDateOfPreviousMonth2 = cal2.getTime();

                        cal2.set(Calendar.DAY_OF_MONTH,cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date lastDateOfPreviousMonth2 = cal2.getTime();

                        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
                        FromDateS=f2.format(firstDateOfPreviousMonth2)+"%2000:00:00";




                        // The end bound is computed as in case 2: the last day of the current
                        // month.
                        Calendar aCalendarTwo = Calendar.getInstance();
                        aCalendarTwo.add(Calendar.MONTH, 0);
                        aCalendarTwo.set(Calendar.DAY_OF_MONTH, aCalendarTwo.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date firstDateOfPreviousMonthToTwo = aCalendarTwo.getTime();

                        aCalendarTwo.set(Calendar.DAY_OF_MONTH, aCalendarTwo.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date lastDateOfPreviousMonthToTwo = aCalendarTwo.getTime();

                        SimpleDateFormat f22 = new SimpleDateFormat("yyyy-MM-dd");
                        ToDateS=f22.format(lastDateOfPreviousMonthToTwo)+"%2023:59:59";
                        break;

                    case 4:


                        // Both dialogs open on today's date; DatePicker months are zero-based,
                        // hence the +1 when the chosen date is written.
                        final Calendar c = Calendar.getInstance();
                        int thisYear = c.get(Calendar.YEAR);
                        int thisMonth = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                        date = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        String value = (year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth+"%2023:59:59";
                                        ToDateS=value;


                                    }
                                }, thisYear, thisMonth, date);
                        datePickerDialog.setTitle("Select To Date :");
                        datePickerDialog.show();

                        // A second dialog sets the lower bound; each listener sets only its own
                        // field, so closing a dialog without choosing keeps whatever that bound
                        // held before.
                        DatePickerDialog datePickerDialog2 = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        String value = (year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth+"%2000:00:00";
                                        FromDateS =value;


                                    }
                                }, thisYear, thisMonth, date);
                        datePickerDialog2.setTitle("Select From Date :");
                        datePickerDialog2.show();
                        break;


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads the id at the same index as the chosen name; the spinner only gets items
                // once the store list has loaded.
                StoreId= storeIds.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

/* ListView Data*/

        adapter = new SalesInvoiceAdapter(getActivity(), productList);
        // The list is empty at this point; rows only arrive after a search.
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        productList.clear();



        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancellable, so the screen stays blocked until a response or error callback
                // dismisses it.
                progressdialog = new ProgressDialog(getActivity());
                progressdialog.setMessage("Searching...");
                progressdialog.setCancelable(false);
                progressdialog.show();

                invoiceNoS=invoiceNoET.getText().toString().trim();
                customerNameS=customerNameET.getText().toString().trim();
                // The request is asynchronous, so the clear below runs before any response
                // arrives: old rows are dropped and new results are appended to an empty list.
                makeJsonObjecttRequestForDailySales(invoiceNoS,StoreId,FromDateS,ToDateS,customerNameS);
                adapter = new SalesInvoiceAdapter(getActivity(), productList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                productList.clear();
            }
        });



        return rootView;
    }

    private void loadSpinnerData(String url) {

        // Uses the app-wide queue from AppController, the same queue onDestroyView cancels on by
        // tag.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();



        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The body must be an object whose "response" array holds stores, each
                            // with store_name and id_store.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("response");

                            for (int i=0; i<jsonArray.length();i++){

                                JSONObject StoreListJO =jsonArray.getJSONObject(i);

                                String storeName=StoreListJO.getString("store_name");

                                // Name and id are appended together, so both lists keep the same
                                // length and order.
                                storeList.add(storeName);
                                storeIds.add(StoreListJO.getString("id_store"));
                            }


                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, storeList);
                            // Specify the layout to use when the list of choices appears
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            storeSpinner.setAdapter(spinnerAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // 30,000 ms timeout, one retry, backoff multiplier 1.0; Volley adds timeout times
        // multiplier before retrying, so the second attempt waits up to 60,000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        // The tag is what cancelAll(this) in onDestroyView matches on.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the lists' answers that come after the view is gone are dropped
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }


    /**
     * Sends sell_reports with every filter empty; rows are appended to productList and the adapter
     * refreshed, with no progress dialog involved.
     */
    public void makeJsonObjecttRequestForDailySales(){



        String url = "http://"+ YouruserName +".shop-backend.example/api/DP_api/sell_reports?invoice_no=&store_id=&FromDate=&ToDate=&customer_name=";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url,null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());


                try {
                    JSONArray jsonArray = response.getJSONArray("response");
                    for ( int i=0; i <jsonArray.length(); i++ ){

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        SaleInvoiceModal saleInvoiceModal = new SaleInvoiceModal();

                        saleInvoiceModal.setInvoiceNo(jsonObject.getString("invoice_no"));
                        saleInvoiceModal.setDateOfSold(jsonObject.getString("sale_date"));
                        saleInvoiceModal.setInvoiceAmount(jsonObject.getString("total_amount"));
                        saleInvoiceModal.setCustomerName(jsonObject.getString("customer_name"));
                        saleInvoiceModal.setStoreName(jsonObject.getString("store_name"));



                        productList.add(saleInvoiceModal);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());


            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }



    /**
     * Builds the query by concatenation. Invoice number and customer name pass through Uri.encode,
     * e.g. "A 1" becomes "A%201", while the store id and both dates go in unchanged because the
     * dates already carry "%20".
     */
    public void makeJsonObjecttRequestForDailySales(String invoiceNo,String storeID,String FromeDateS,String ToDateS,String customerName){


        String url = "http://"+ YouruserName +".shop-backend.example/api/DP_api/sell_reports?invoice_no=";
        url=url.concat(Uri.encode(invoiceNo)+"&store_id=");
        url=url.concat(storeID+"&FromDate=");
        url=url.concat(FromeDateS+"&ToDate=");
        url=url.concat(ToDateS+"&customer_name=");
        url=url.concat(Uri.encode(customerName));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());


                try {
                    // Each element of the "response" array becomes one SaleInvoiceModal appended
                    // to productList; a missing key throws and stops the loop at that row.
                    JSONArray jsonArray = response.getJSONArray("response");
                    for ( int i=0; i <jsonArray.length(); i++ ){

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        SaleInvoiceModal saleInvoiceModal = new SaleInvoiceModal();

                        saleInvoiceModal.setInvoiceNo(jsonObject.getString("invoice_no"));
                        saleInvoiceModal.setDateOfSold(jsonObject.getString("sale_date"));
                        saleInvoiceModal.setInvoiceAmount(jsonObject.getString("total_amount"));
                        saleInvoiceModal.setCustomerName(jsonObject.getString("customer_name"));
                        saleInvoiceModal.setStoreName(jsonObject.getString("store_name"));



                        productList.add(saleInvoiceModal);

                        progressdialog.setMessage("Collecting data...");

                    }
                    progressdialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Dismissed here too, so a malformed body does not leave the blocking dialog
                    // up; rows parsed before the error stay in the list.
                    progressdialog.dismiss();
                }

                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley error, whether a timeout, a failed connection or an error status,
                // is reported as no data and closes the dialog.
                progressdialog.setMessage("No Data Found");
                progressdialog.dismiss();
                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events, including Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {

            private Boolean exit = false;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP counts each press once. The first press shows a hint
                // and sets exit for 3 * 1000 ms; a second press in that window finishes the
                // activity.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Back key pressed
                    if (exit) {

                        getActivity().finish(); // finish activity
                    } else {
                        Toast.makeText(getActivity(), "Press Back again to Exit",
                                Toast.LENGTH_SHORT).show();

                        exit = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);

                    }
                    // Returning true consumes Back so its default handling does not run; other
                    // keys return false and are handled as usual.
                    return true;
                }
                return false;
            }
        });

    }

    /*This method is for checking internet connection*/
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network counts as offline; any non-null network counts as connected.
        return cm.getActiveNetworkInfo() != null;
    }
}
