/*
 * Runs the app's main screen. On creation it reads the stored user name and password and checks
 * them against the server in the background. It then swaps one report fragment at a time into a
 * single container as drawer entries or menu items are picked. The check is a Volley GET with a
 * Basic Authorization header. A parsed reply writes profile and usage counts back to the
 * "UserInfo" preferences with keep_logged_in set to true. A parse or network failure clears that
 * flag, closes this screen and starts the splash screen. Logout works the same way from three
 * places: it clears the flag and starts the login screen.
 */
package welmevio.com.posspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.DrawerAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.DrawerItem;

/**
 * Acts as the listener for the navigation view's menu. A separate RecyclerView drawer, wired up in
 * onCreate, also drives navigation.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private RecyclerView mRecyclerView;
    private DrawerLayout mDrawerLayout;
    private ArrayList<DrawerItem> mDrawerItemList;
    /**
     * Starts at 1 and is changed only by showItemClicked.
     */
    public int ItemPosition = 1;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Assigned on the background thread in onCreate just before makeJsonObjectRequest reads it.
     * The same value is also the cache key that request removes.
     */
    private String baseUrl;
    /**
     * Opened in onCreate. Every logout path and both response handlers write through it, so none
     * of them may run before onCreate has assigned it.
     */
    SharedPreferences pref;
    /**
     * Taken fresh from pref.edit() before each batch of writes and applied at the end of that
     * batch; it is not kept between batches.
     */
    SharedPreferences.Editor editor;
    /**
     * Rebuilt from scratch on each successful reply as a short text summary; the class only writes
     * it.
     */
    private String jsonResponse;

    /**
     * Read once in onCreate; each is null when its key has never been stored.
     */
    String YourUserName;
    String YourPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Here Check the network connectivity
        if(!isNetworkConnected()){
            Toast.makeText(this,"Connection Lost !! Check your internet connection! ",
                    Toast.LENGTH_LONG).show();
        }

        // The preferences must be loaded before the background task starts, because getHeaders
        // builds the Authorization value from these two fields.
        pref = getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
         YourUserName = pref.getString("user_name", null);
         YourPassword = pref.getString("user_password", null);


        // AsyncTask.execute runs the runnable on AsyncTask's shared serial background executor.
        // Volley delivers its response and error callbacks on the main thread, so those handlers
        // can show toasts and call finish().
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // the stored login goes in the Authorization header, not in the URL
                baseUrl = "https://retail-api.example/api/authentication/check_user_authentication";
                makeJsonObjectRequest();
            }
        });

        // The dashboard is shown at once, whatever the server check later returns. If that check
        // fails, the whole activity is finished.
        DashBoardFragment dashBoardFragment = new DashBoardFragment();
        FragmentManager fm =  getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.mainContainer, dashBoardFragment).commit();





        // The button only shows a snackbar whose action has no click handler.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();



        // The list must exist before the adapter is built, because the adapter is given this list.
        addDummyData();
        mRecyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);
        DrawerAdapter drawerAdapter = new DrawerAdapter(mDrawerItemList);

        // Six columns let one span size of 6 fill a row and a span size of 2 fit exactly three
        // items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        // The first drawer item takes the whole row, the rest share it three by three
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 6 : 2;
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(drawerAdapter);

        drawerAdapter.setOnItemClickLister(new DrawerAdapter.OnItemSelecteListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Position 0 and any position above 13 match no branch and only close the drawer.
                // Positions 1 to 11 replace the content of mainContainer, 12 logs out and 13 opens
                // the sale screen. For example, a tap reported as position 5 shows
                // SalesReportFragment.
                if(position ==1){
                    DashBoardFragment dashBoardFragment = new DashBoardFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, dashBoardFragment).commit();
                }
                else if(position ==2){
                    StockSummary stockSummary = new StockSummary();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, stockSummary).commit();
                }
                else if(position ==3){
                    CustomerView customerView = new CustomerView();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, customerView).commit();
                }
                else if(position ==4){
                    FragmentSupplierView supplierView = new FragmentSupplierView();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, supplierView).commit();
                }
                else if(position == 11){
                    SupplierTransactionReportFragment supplierTransactionReportFragment = new SupplierTransactionReportFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, supplierTransactionReportFragment).commit();
                }
                else if(position == 12){
                    // finish() only marks the activity to close; the rest of this block still
                    // runs. Clearing keep_logged_in before starting the login screen means the
                    // stored credentials are no longer treated as an active session.
                    finish();
                    try {
                        editor = pref.edit();
                        editor.putBoolean("keep_logged_in", false);
                        editor.apply();
                        startActivity(new Intent(getApplicationContext(), LoginFragmenta.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(position == 13){
                    // Starts the sale activity on top of this one without finishing it, so back
                    // returns here.
                    startActivity(new Intent(getApplicationContext(), SaleNowActivity.class));
                }
                else if(position == 10){
                    SupplierPayableReport_Fragment supplierPayableReport_fragment = new SupplierPayableReport_Fragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, supplierPayableReport_fragment).commit();
                }
                else if(position==5){
                    SalesReportFragment salesReportFragment = new SalesReportFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, salesReportFragment).commit();
                }
                else if(position==6){
                    PurchaseReportFragment purchaseReportFragment = new PurchaseReportFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, purchaseReportFragment).commit();
                }
                else if(position==7){
                    StockInReportFragment stockInReportFragment = new StockInReportFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, stockInReportFragment).commit();
                }
                else if(position==8){
                    StockOutReportFragment stockOutReportFragment = new StockOutReportFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, stockOutReportFragment).commit();
                }
                else if(position==9){
                    CustomerWiseSellReportFragment customerWiseSellReportFragment = new CustomerWiseSellReportFragment();
                    FragmentManager fm =  getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainContainer, customerWiseSellReportFragment).commit();
                }


                // Runs after every branch, including logout, where the activity is already
                // finishing.
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(Gravity.START);

            }
        });
    }

    /**
     * Sets the background of the item at the given index to white. An index outside 0 to 12
     * throws, because the list built by addDummyData holds 13 entries.
     */
    private void resetPreviuosClicked(int position) {



        mDrawerItemList.get(position).setLayoutBgColor(Color.WHITE);

    }

    /**
     * Overwrites that item's title with "Home" and records the index in ItemPosition.
     */
    private void showItemClicked(int position) {
        mDrawerItemList.get(position).setTitle("Home");
        ItemPosition = position;
    }

    /**
     * Builds the 13 drawer entries in display order. The click handler in onCreate dispatches on
     * position numbers, so reordering or inserting entries changes which screen each tap opens.
     */
    private void addDummyData() {

        mDrawerItemList = new ArrayList<>();

        DrawerItem item2 = new DrawerItem();
        item2.setIcon(R.drawable.ic_icon_home);
        item2.setTitle("Dashboard");
        mDrawerItemList.add(item2);

        DrawerItem stockItem = new DrawerItem();
        stockItem.setIcon(R.drawable.ic_icon_stock_summery);
        stockItem.setTitle("Stock Summary");
        mDrawerItemList.add(stockItem);

        DrawerItem customerItem = new DrawerItem();
        customerItem.setIcon(R.drawable.ic_icon_customers);
        customerItem.setTitle("Customers");
        mDrawerItemList.add(customerItem);

        DrawerItem suplliersItem = new DrawerItem();
        suplliersItem.setIcon(R.drawable.ic_icon_supplier_report);
        suplliersItem.setTitle("Suppliers Report");
        mDrawerItemList.add(suplliersItem);

        DrawerItem invoiceItem = new DrawerItem();
        invoiceItem.setIcon(R.drawable.ic_icon_sell_invoice_report);
        invoiceItem.setTitle("Sell Invoice Report");
        mDrawerItemList.add(invoiceItem);

        DrawerItem purHisItem = new DrawerItem();
        purHisItem.setIcon(R.drawable.ic_icon_purchase_report);
        purHisItem.setTitle("Purchase Report");
        mDrawerItemList.add(purHisItem);

        DrawerItem stockInItem = new DrawerItem();
        stockInItem.setIcon(R.drawable.ic_icon_stock_in_report);
        stockInItem.setTitle("Stock In Report");
        mDrawerItemList.add(stockInItem);

        DrawerItem stockOutItem = new DrawerItem();
        stockOutItem.setIcon(R.drawable.ic_icon_stock_out_report);
        stockOutItem.setTitle("Stock out Report");
        mDrawerItemList.add(stockOutItem);

        DrawerItem customerWiseSellReport = new DrawerItem();
        customerWiseSellReport.setIcon(R.drawable.ic_icon_cutomer_wise_sell_report);
        customerWiseSellReport.setTitle("Customer wise Sell Report");
        mDrawerItemList.add(customerWiseSellReport);

        DrawerItem supplierPayableReport = new DrawerItem();
        supplierPayableReport.setIcon(R.drawable.ic_icon_payable_supllier);
        supplierPayableReport.setTitle("Supplier Payable Report");
        mDrawerItemList.add(supplierPayableReport);

        DrawerItem supplierTransactionReport = new DrawerItem();
        supplierTransactionReport.setIcon(R.drawable.ic_icon_supplier_transaction);
        supplierTransactionReport.setTitle("Supplier Transaction Report");
        mDrawerItemList.add(supplierTransactionReport);

        DrawerItem logOutItem = new DrawerItem();
        logOutItem.setIcon(R.drawable.ic_icon_logout);
        logOutItem.setTitle("Log Out");
        mDrawerItemList.add(logOutItem);

        // Reuses the purchase report icon for the SALES entry.
        DrawerItem reportItem7 = new DrawerItem();
        reportItem7.setIcon(R.drawable.ic_icon_purchase_report);
        reportItem7.setTitle("SALES");
        mDrawerItemList.add(reportItem7);

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it and never offers to exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The dialog cannot be dismissed by back or an outside tap. Yes finishes the activity,
            // and No simply closes the dialog.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();

                }
            }).setNegativeButton("No", null).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Logs out the same way as the drawer entry. Any other id just falls through to the
        // superclass.
        if(id == R.id.action_logout){
            finish();
            try {
                editor = pref.edit();
                editor.putBoolean("keep_logged_in", false);
                editor.apply();
                startActivity(new Intent(MainActivity.this, LoginFragmenta.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // An id matching none of these branches changes nothing, but the drawer still closes and
        // true is returned, which marks the item as selected.
        if (id == R.id.nav_camera) {
            DashBoardFragment dashBoardFragment = new DashBoardFragment();
            FragmentManager fm =  getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mainContainer, dashBoardFragment).commit();
        } else if (id == R.id.nav_slideshow) {


            StockSummary stockSummary = new StockSummary();
            FragmentManager fm =  getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mainContainer, stockSummary).commit();

        } else if (id == R.id.cutomers_view) {

            CustomerView customerView = new CustomerView();
            FragmentManager fm =  getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mainContainer, customerView).commit();
        }
        else if (id == R.id.SellInvoiceReport) {

            SalesReportFragment salesReportFragment = new SalesReportFragment();
            FragmentManager fm =  getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mainContainer, salesReportFragment).commit();
        }
        else if(id==R.id.SupplierPayableReport){
            SupplierPayableReport_Fragment supplierPayableReport_fragment = new SupplierPayableReport_Fragment();
            FragmentManager fm =  getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mainContainer, supplierPayableReport_fragment).commit();

        } else if (id == R.id.nav_share) {
            // As in the other logout paths, finish() does not stop the following writes and
            // startActivity from running.
            finish();
            try {
                editor = pref.edit();
                editor.putBoolean("keep_logged_in", false);
                editor.apply();
                startActivity(new Intent(MainActivity.this, LoginFragmenta.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends a GET with no body to baseUrl. The server's JSON is parsed in onResponse, and any
     * Volley failure goes to onErrorResponse. Both outcomes decide whether keep_logged_in stays
     * true.
     */
    private void makeJsonObjectRequest(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, baseUrl,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Parsing json object response
                            // response will be a json object
                            JSONObject respo = response.getJSONObject("response");
                            String user_name = respo.getString("user_name");
                            String user_id = respo.getString("user_id");
                            String user_full_name = respo.getString("user_full_name");
                            String user_email = respo.getString("user_email");
                            String user_phone = respo.getString("user_phone");
                            String store_id = respo.getString("store_id");
                            String store_name = respo.getString("store_name");
                            String station_id = respo.getString("station_id");
                            String station_name = respo.getString("station_name");
                            String logged_in = respo.getString("logged_in");
                            String station_acc_id = respo.getString("station_acc_id");

                            JSONObject info = respo.getJSONObject("info");
                            String total_stock = info.getString("total_stock");
                            // The counts arrive as strings and are turned into ints so they can be
                            // stored with putInt; for example "4" becomes 4.
                            int total_station = Integer.parseInt(info.getString("total_station"));
                            int used_station = Integer.parseInt(info.getString("used_station"));
                            int total_store = Integer.parseInt(info.getString("total_store"));
                            int used_store = Integer.parseInt(info.getString("used_store"));
                            int total_user = Integer.parseInt(info.getString("total_user"));
                            int used_user = Integer.parseInt(info.getString("used_user"));

                            // Holds only the full name, total stock and total station count, each
                            // followed by a blank line.
                            jsonResponse = "";
                            jsonResponse += "user_full_name: " + user_full_name + "\n\n";
                            jsonResponse += "total_stock: " + total_stock + "\n\n";
                            jsonResponse += "total_station: " + total_station + "\n\n";
                            // The credentials read in onCreate are written back unchanged
                            // alongside the server's profile and usage data. apply() saves in the
                            // background, so the method does not wait for disk.
                            editor = pref.edit();
                            editor.putBoolean("keep_logged_in", true);
                            editor.putString("user_full_name", user_full_name);
                            editor.putString("user_email", user_email);
                            editor.putString("user_name", YourUserName);
                            editor.putString("user_password", YourPassword);
                            editor.putString("store_id", store_id);
                            editor.putString("station_id", station_id);
                            editor.putString("station_acc_id", station_acc_id);
                            editor.putString("total_stock", total_stock);
                            editor.putInt("total_station", total_station);
                            editor.putInt("used_station", used_station);
                            editor.putString("store_name", store_name);
                            editor.putString("station_name", station_name);
                            editor.putInt("total_store", total_store);
                            editor.putInt("used_store", used_store);
                            editor.putInt("total_user", total_user);
                            editor.putInt("used_user", used_user);
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Resets the session: it clears the flag, closes this screen, restarts
                            // the splash screen and tells the user to log in again.
                            editor = pref.edit();
                            editor.putBoolean("keep_logged_in", false);
                            editor.apply();
                            finish();
                            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                            Toast.makeText(getApplicationContext(), "Wrong Username or password! Log in again!", Toast.LENGTH_LONG).show();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on a network failure, a timeout once the retry is used up, or an HTTP
                // error status. It clears the flag and restarts the splash screen like the parse
                // failure, but shows no toast.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                editor = pref.edit();
                editor.putBoolean("keep_logged_in", false);
                editor.apply();
                finish();
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = String.format("%s:%s", YourUserName, YourPassword);
                // NO_WRAP keeps Base64 from adding a line break, which would otherwise end up
                // inside the header value.
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,1,1.0f));
        // Dropping any cached entry stored under this URL means the answer always comes from the
        // network rather than from an earlier reply.
        AppController.getInstance().getRequestQueue().getCache().remove(baseUrl);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns true whenever an active default network exists. It does not test whether that
     * network actually reaches the server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
