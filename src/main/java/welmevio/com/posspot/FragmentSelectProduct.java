/*
 * Lets a cashier pick products and add them to a sales cart that is kept in a local database and
 * shown in a ListView. On view creation it reads the user name, store id and station id from the
 * "UserInfo" preferences, builds two endpoint URLs from the user name, and fills an autocomplete
 * from the product list the server returns. A picked suggestion, or the text left by the camera
 * scan path, is posted to the add-to-cart endpoint. Its response fills the shared product fields,
 * and then either updateInformation raises the quantity of a batch already in the cart or
 * setInformation inserts a new row with quantity 1. Both methods read the fields the response
 * handler has just set, so they must run only after that parsing. Each write ends by rebuilding
 * the list adapter from DBHelper.getOverviewList.
 */
package welmevio.com.posspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.AddToCartAdapter;
import welmevio.com.posspot.app.AppSingleton;
import welmevio.com.posspot.app.DBHelper;
import welmevio.com.posspot.modal.CartModal;
import welmevio.com.posspot.modal.StockProductsModal2;

/**
 * Most fields are plain state shared between the Volley response handlers and the two cart-writing
 * methods, rather than values passed as arguments.
 */
public class FragmentSelectProduct extends Fragment {

    /**
     * Replaced by a new AddToCartAdapter each time the list is rebuilt from the database.
     */
    AddToCartAdapter adapter;
    /**
     * onStop cancels requests carrying this tag; the requests built in this class are tagged with
     * the fragment itself, which onDestroyView cancels.
     */
    static final String REQ_TAG = "VACTIVITY";
    static final int INTERNET_REQ = 23;
    RequestQueue requestQueue;

    Integer ids = 0;

    private boolean Taka, Percent;
    /**
     * Working copies of default_discount and default_vat during a calculation; discount is
     * overwritten with either the fraction (percent case) or the flat amount (TK case).
     */
    private String discount, def_vat;
    private static String TAG = FragmentSelectProduct.class.getSimpleName();
    ArrayAdapter<String> collectionOfProductNameAdapter;
    /**
     * Backing list of collectionOfProductNameAdapter, filled by loadAutoSuggestionData with one
     * "code name~batch [id]" string per product batch.
     */
    private ArrayList<String> collectionOfProductName = new ArrayList<>();
    SharedPreferences pref;

    ArrayList<CartModal> productList = new ArrayList<>();
    /**
     * Values for the cart line being written, set by the add-to-cart response handlers and read by
     * updateInformation and setInformation; prices, stock and discounts stay strings and are
     * parsed with Double.valueOf where arithmetic is needed.
     */
    public static String ProductName, ProductCode, SelectedBatch, ProductStock, TotalTaka, ProductQty, ProductPrice, ProductDiscount, ProductDiscountPromotionID;
    public static AutoCompleteTextView ProductNameATV;
    String ProductNameInET;
    /**
     * productBatch comes from the picked suggestion, or from the camera text after its last "-";
     * selection holds the raw suggestion string.
     */
    public static String productBatch, selection;
    /**
     * Quantity of the line being written; it is set just before updateInformation or
     * setInformation runs and reset to 0 after each.
     */
    public int qtyCounter;
    Double discountInPercent;
    String stock_id, cat_id, subcat_id, brand_id, unit_id, store_from;
    String cart_total;
    String original_product_price, pro_id;
    /**
     * Set when a suggestion is picked and cleared after every search-button click, so each manual
     * add needs a fresh pick.
     */
    boolean productSelected = false;

    ArrayList<CartModal> listOverview;
    public static DBHelper db;
    /**
     * Stays "0" until an add-to-cart response supplies a discount; "0" is the value that skips the
     * discount parsing.
     */
    private String default_discount = "0";
    private String default_vat = "0";
    String discount_type;
    public static String productId_Batch;

    /**
     * p selects search by product name or code and b selects barcode scanning; their click
     * listeners uncheck each other by hand.
     */
    RadioButton b, p;
    Context context;

    ListView listView;
    Button next, next2;

    String productId;
    ImageButton cameraBtn, SrcBtn;
    private ImageButton SrcBtn_C;
    private static String productCode;
    String Store_Id;
    String YouruserName;
    String productlistURL;
    String addtoCurtURL;

    /**
     * Recreated on each onCreateView and emptied whenever a suggestion is picked.
     */
    public static ArrayList<String> batchList;
    Double est_price;
    String def_vat_amt;
    Double defaultVAT;
    /**
     * Overwritten in onCreateView from the preferences, where a missing key gives null rather than
     * this default.
     */
    String station_id="1";

    /**
     * Builds the view, wires the two input modes (typed search and camera scan) to their send
     * buttons, starts loading suggestions and shows the cart rows already stored in the database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_select_product, container, false);
        context = getContext();
        db = new DBHelper(context);
        batchList = new ArrayList<String>();

        // Keys absent from the preferences come back as null, since null is the default passed to
        // getString.
        pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        YouruserName = pref.getString("user_name", null);
        Store_Id = pref.getString("store_id", null);
        station_id=pref.getString("station_id",null);

        // Both endpoints live on a host named after the stored user name, so each user account
        // reaches its own backend.
        productlistURL = "https://" + YouruserName + ".shop-backend.example/api/sales_api/sale_products_auto_list";
        addtoCurtURL = "https://" + YouruserName + ".shop-backend.example/api/sales_api/add_cart_for_sales";

        // Queued before the adapter exists; the response later appends to collectionOfProductName,
        // the list the adapter below is built on.
        loadAutoSuggestionData(productlistURL);

        p = (RadioButton) view.findViewById(R.id.productOrCOdeSelectenBTN);
        b = (RadioButton) view.findViewById(R.id.barCodeSelectedBTN);
        ProductNameATV = (AutoCompleteTextView) view.findViewById(R.id.productNameATV);
        listView = (ListView) view.findViewById(R.id.addtoCartLV);

        // Suggestions start after a single typed character.
        ProductNameATV.setThreshold(1);

        collectionOfProductNameAdapter = new ArrayAdapter<String>(context, R.layout.dropdown, collectionOfProductName);
        ProductNameATV.setAdapter(collectionOfProductNameAdapter);

        // Suggestions look like "<code> <name>~<batch> [<id>]"
        ProductNameATV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                // Example: "P100 Soap~B7 [42]" gives batch "B7 " (trimmed to "B7"), id "42", code
                // "P100" (text before the first space) and name "Soap" (text between that space
                // and "~"), shown as "Soap (B7)". With no space the code becomes "0" and the name
                // starts at index 0; a code holding a space would split the code and name at the
                // wrong place.
                selection = (String) parent.getItemAtPosition(pos);
                int i = selection.indexOf("~");
                int end = selection.indexOf("[");
                productBatch = selection.substring(i + 1, end);
                productId = selection.substring(selection.indexOf("[") + 1, selection.indexOf("]"));
                int space = selection.indexOf(" ");
                if (space != -1)
                    productCode = selection.substring(0, space);
                else
                    productCode = "0";
                ProductNameInET = selection.substring(space + 1, i);
                productBatch = productBatch.trim();
                ProductNameATV.setText(ProductNameInET + " (" + productBatch + ")");
                productSelected = true;
                batchList.clear();

            }
        });
        cameraBtn = (ImageButton) view.findViewById(R.id.cam);
        SrcBtn = (ImageButton) view.findViewById(R.id.src);
        SrcBtn_C = (ImageButton) view.findViewById(R.id.src_c);
        // The starting visibility follows whichever radio button the layout checks; if neither is
        // checked, both buttons keep their layout visibility.
        if (p.isChecked()) {
            cameraBtn.setVisibility(View.GONE);
            SrcBtn.setVisibility(View.VISIBLE);

        } else if (b.isChecked()) {
            cameraBtn.setVisibility(View.VISIBLE);
            SrcBtn.setVisibility(View.GONE);
        }

        // Product mode shows the search button and hides both camera-related buttons.
        p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.setChecked(false);
                SrcBtn.setVisibility(View.VISIBLE);
                cameraBtn.setVisibility(View.GONE);
                SrcBtn_C.setVisibility(View.GONE);

            }
        });
        // Barcode mode hides the search button and shows the camera button; SrcBtn_C appears only
        // after a scan is started.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.setChecked(false);
                SrcBtn.setVisibility(View.GONE);
                cameraBtn.setVisibility(View.VISIBLE);
            }
        });

        next = (Button) view.findViewById(R.id.nextBTN);
        next2 = (Button) view.findViewById(R.id.nextBTN2);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cameraBtn.setVisibility(View.VISIBLE);

            }
        });
        // Starts ScanActivity from a background task, then swaps the search button for SrcBtn_C so
        // the text now in ProductNameATV can be sent.
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncTask.execute(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(getContext(), ScanActivity.class);
                        startActivity(intent);

                    }
                });
                SrcBtn_C.setVisibility(View.VISIBLE);
                SrcBtn.setVisibility(View.GONE);
            }
        });

        SrcBtn_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: "P100-B7" gives batch "B7"; with no "-" lastIndexOf returns -1, so the
                // whole text becomes the batch.
                String productCode_Batch = ProductNameATV.getText().toString().trim();
                productBatch = productCode_Batch.substring(productCode_Batch.lastIndexOf("-") + 1);
                // The full text goes as the product name; it is read before the field is cleared,
                // and the request keeps it in its final parameter.
                AddToCartDataForCamera(ProductNameATV.getText().toString().trim(), productBatch, addtoCurtURL);
                ProductNameATV.setText("");
                SrcBtn_C.setVisibility(View.GONE);
            }
        });
        SrcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Safe to clear first: productId and productBatch were already taken from the
                // picked suggestion.
                ProductNameATV.setText("");

                if (productSelected) {
                    // The request is asynchronous, so the list rebuilt just below shows the
                    // database before the response arrives; the response path rebuilds it again
                    // once the row is written.
                    AddToCartData(productId.trim(), productBatch.trim(), addtoCurtURL);

                    DBHelper dbHelper = new DBHelper(getContext());
                    listOverview = dbHelper.getOverviewList();
                    adapter = new AddToCartAdapter(getContext(), listOverview);
                    listView.setAdapter(adapter);
                    listView.invalidateViews();

                    adapter.notifyDataSetChanged();
                    loadListView();
                } else {
                    // Shown when the search button is pressed without a suggestion having been
                    // picked since the last press.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Alart!");
                    alertDialog.setMessage("Select a product first !");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();
                }


                // Cleared in both branches, so the next press needs a new pick.
                productSelected = false;
            }
        });


        // The request methods fetch their queue from AppSingleton themselves; this field is kept
        // for the cancellations in onStop and onDestroyView.
        requestQueue = AppSingleton.getInstance(getContext()).getRequestQueue();
        // Shows cart rows already stored in the database when the view is created.
        listOverview = db.getOverviewList();
        adapter = new AddToCartAdapter(getContext(), listOverview);
        listView.setAdapter(adapter);
        listView.invalidateViews();

        adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Rebuilds the cart list from a fresh DBHelper; the new adapter already holds the current
     * rows.
     */
    public void loadListView() {
        DBHelper dbHelper = new DBHelper(getContext());
        listOverview = dbHelper.getOverviewList();
        adapter = new AddToCartAdapter(getContext(), listOverview);
        listView.setAdapter(adapter);
        listView.invalidateViews();

    }

    /**
     * Recomputes a batch already in the cart, with qtyCounter already holding the increased
     * quantity, and writes it back unless that quantity exceeds the stock. It needs ProductPrice,
     * ProductStock and the other line fields set by the add-to-cart response. A percent discount
     * is applied to the whole quantity, while a TK discount is taken once as a flat amount,
     * whatever the quantity.
     */
    public void updateInformation() {
        String discountAmount = "0";
        discount = default_discount;
        def_vat = default_vat;
        if (!discount.equals("0")) {

            // Discount comes as "<amount> <% or TK> <promotion id>"
            String[] values=discount.split("\\s+");
            // The discount string must hold at least three whitespace-separated parts for these
            // indexes to exist; a unit other than "%" or "TK" leaves discountAmount at "0".
            String amount=values[0];
            String s= values[1];
            String promotionId=values[2];

            // Example: discount "10 % 7", ProductPrice "200", qtyCounter 3 gives discountInPercent
            // 0.1 and discountAmount 3 × 200 × 0.1 = 60.0, with promotion id "7".
            if (s.equals("%")) {
                Percent = true;
                discount_type = "%";
                discountInPercent = Double.valueOf(amount.trim()) / 100.0;
                discount = String.valueOf(discountInPercent);
                ProductDiscountPromotionID = promotionId.trim();
                discountAmount = String.valueOf(qtyCounter * Double.valueOf(ProductPrice) * discountInPercent);
            }
            if (s.equals("TK")) {
                discount_type = "TK";
                discount = amount.trim();
                ProductDiscountPromotionID = promotionId.trim();
                discountAmount = discount;

            }
            ProductDiscount = discountAmount;
        } else {
            discount_type = "";
            ProductDiscount = discount;
            ProductDiscountPromotionID = "";

        }
        // Continuing the example with def_vat "5": 0.05 × (3 × 200 − 60) = 27.0 VAT, for a TotalTaka
        // of 567.0.
        defaultVAT = Double.valueOf(def_vat) / 100.0;
        // Line total before VAT: price times quantity, minus the whole-line discount.
        est_price = ((Double.valueOf(ProductPrice) * qtyCounter - Double.valueOf(ProductDiscount)));
        def_vat_amt = String.valueOf(defaultVAT * est_price);
        TotalTaka = String.valueOf(est_price + Double.valueOf(def_vat_amt));
        cart_total = "0";
        ProductQty = String.valueOf(qtyCounter);
        // Undiscounted line value, 600.0 in the example above.
        original_product_price = String.valueOf((Double.valueOf(ProductPrice) * (Double.valueOf(qtyCounter))));
        // The CartModal goes only into the in-memory productList; the ListView is filled from the
        // database, not from this list.
        CartModal p = new CartModal();

        p.setProductName(ProductName);
        p.setProductCode(ProductCode);
        p.setProductStock(ProductStock);
        p.setTotalTaka(TotalTaka);
        p.setSelectedBatch(SelectedBatch);
        p.setProductQty(ProductQty);
        p.setProductPrice(ProductPrice);
        p.setProductDiscount(ProductDiscount);
        p.setProductDiscountPromotionID(ProductDiscountPromotionID);
        p.setVat(def_vat_amt);
        p.setDefaultDiscount(default_discount);
        p.setDefaultVat(default_vat);
        p.setDiscount_type(discount_type);
        p.setStock_id(stock_id);
        p.setCat_id(cat_id);
        p.setSubcat_id(subcat_id);
        p.setBrand_id(brand_id);
        p.setUnit_id(unit_id);
        p.setStore_from(store_from);
        p.setStation_id(station_id);
        p.setCart_total(cart_total);
        p.setOriginal_product_price(original_product_price);
        p.setPro_id(pro_id);

        productList.add(p);



        // Example: ProductStock "2" with qtyCounter 3 shows the dialog and skips the database
        // update, so the stored row keeps its old quantity.
        if(qtyCounter>Double.valueOf(ProductStock))
        {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Stock Unavailable!");
            alertDialog.setMessage("This product is not available!");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }else {
            // Rewrites the stored row for this product and batch with the recomputed quantity,
            // discount, VAT and totals.
            db.updateAddeedItem(ProductCode, ProductName, SelectedBatch, ProductPrice, ProductStock, ProductQty, ProductDiscount, ProductDiscountPromotionID, def_vat_amt, TotalTaka, default_discount, default_vat, discount_type, stock_id, cat_id, subcat_id, brand_id, unit_id, store_from, station_id, original_product_price, pro_id);
        }
        DBHelper dbHelper = new DBHelper(getContext());
        listOverview = dbHelper.getOverviewList();
        adapter = new AddToCartAdapter(getContext(), listOverview);
        listView.setAdapter(adapter);
        listView.invalidateViews();

        adapter.notifyDataSetChanged();
        // Reset so the next response starts from a fresh count.
        qtyCounter=0;
    }

    /**
     * Inserts a new cart row for a batch not yet in the database, with qtyCounter set to 1 by the
     * caller, and rebuilds the list. Unlike updateInformation, it does no stock check before
     * writing.
     */
    public void setInformation() {
        String discountAmount = "0";
        discount = default_discount;
        def_vat = default_vat;
        if (!discount.equals("0")) {

            // Discount comes as "<amount> <% or TK> <promotion id>"
            String[] values=discount.split("\\s+");
            String amount=values[0];
            String s= values[1];
            String promotionId=values[2];

            if (s.equals("%")) {
                Percent = true;
                discount_type = "%";
                discountInPercent = Double.valueOf(amount.trim()) / 100.0;
                discount = String.valueOf(discountInPercent);
                ProductDiscountPromotionID = promotionId.trim();
                // With qtyCounter 1, discount "10 % 7" and price "200", this gives 20.0.
                discountAmount = String.valueOf(qtyCounter * Double.valueOf(ProductPrice) * discountInPercent);
            }
            if (s.equals("TK")) {
                discount_type = "TK";
                Toast.makeText(context, "Got TAKA :" + s, Toast.LENGTH_LONG).show();
                discount = amount.trim();
                ProductDiscountPromotionID = promotionId.trim();
                discountAmount = discount;

            }
            ProductDiscount = discountAmount;
        } else {
            discount_type = "";
            ProductDiscount = discount;
            ProductDiscountPromotionID = "";

        }
        defaultVAT = Double.valueOf(def_vat) / 100.0;
        // Price minus discount without multiplying by quantity, which matches the
        // updateInformation formula only because the quantity here is 1. Example: 200 − 20 = 180,
        // and with def_vat "5" the VAT is 9.0 and TotalTaka is 189.0.
        est_price = ((Double.valueOf(ProductPrice) - Double.valueOf(ProductDiscount)));
        def_vat_amt = String.valueOf(defaultVAT * est_price);
        TotalTaka = String.valueOf(est_price + Double.valueOf(def_vat_amt));

        cart_total = "0";

        ProductQty = String.valueOf(qtyCounter);
        original_product_price = String.valueOf((Double.valueOf(ProductPrice) * (Double.valueOf(qtyCounter))));
        CartModal p = new CartModal();

        p.setProductName(ProductName);
        p.setProductCode(ProductCode);
        p.setProductStock(ProductStock);
        p.setTotalTaka(TotalTaka);
        p.setSelectedBatch(SelectedBatch);
        p.setProductQty(ProductQty);
        p.setProductPrice(ProductPrice);
        p.setProductDiscount(ProductDiscount);
        p.setProductDiscountPromotionID(ProductDiscountPromotionID);
        p.setVat(def_vat_amt);
        p.setDefaultDiscount(default_discount);
        p.setDefaultVat(default_vat);
        p.setDiscount_type(discount_type);
        p.setStock_id(stock_id);
        p.setCat_id(cat_id);
        p.setSubcat_id(subcat_id);
        p.setBrand_id(brand_id);
        p.setUnit_id(unit_id);
        p.setStore_from(store_from);
        p.setStation_id(station_id);
        p.setCart_total(cart_total);
        p.setOriginal_product_price(original_product_price);
        p.setPro_id(pro_id);
        productList.add(p);
        // Adds a new row rather than updating, because the caller found no stored row for this
        // batch.
        db.insertAdd_To_Cart(ProductCode, ProductName, SelectedBatch, ProductPrice, ProductStock, ProductQty, ProductDiscount, ProductDiscountPromotionID, def_vat_amt, TotalTaka, default_discount, default_vat, discount_type, stock_id, cat_id, subcat_id, brand_id, unit_id, store_from, station_id, original_product_price, pro_id);
        // Reset before the rebuild so the next response starts from a fresh count.
        qtyCounter=0;
        DBHelper dbHelper = new DBHelper(getContext());
        listOverview = dbHelper.getOverviewList();
        adapter = new AddToCartAdapter(getContext(), listOverview);
        listView.setAdapter(adapter);
        listView.invalidateViews();

        adapter.notifyDataSetChanged();
    }

    /**
     * requestQueue is set only in onCreateView, hence the null check.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(REQ_TAG);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // answers that come after the view is gone would write to a cart that is being left
        requestQueue.cancelAll(this);
    }

    /**
     * Posts the store id and reads {"response":[...]}, turning each element's product_code,
     * product_name, batch_no and id_product into one "code name~batch [id]" suggestion. A
     * JSONException stops the loop, and elements added before the bad one stay in the list.
     */
    private void loadAutoSuggestionData(String URL) {

        RequestQueue MyRequestQueue = AppSingleton.getInstance(context).getRequestQueue();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>()

        {
            @Override
            public void onResponse(String response) { //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pr_batch = array.getJSONObject(i);
                        String product_name = (pr_batch.getString("product_name"));
                        String batchNo = (pr_batch.getString("batch_no"));
                        String id_product = (pr_batch.getString("id_product"));
                        String product_code = (pr_batch.getString("product_code"));
                        StockProductsModal2 p = new StockProductsModal2();
                        p.setProduct_batch(batchNo);
                        p.setProduct_id(id_product);
                        p.setProduct_name(product_name);
                        p.setProduct_code(product_code);
                        collectionOfProductName.add(product_code+" "+product_name + "~" + batchNo + " [" + id_product + "]");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                error.printStackTrace();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("request", ""); //Add the data you'd like to send to the server.
                MyData.put("store_id", Store_Id); //Add the data you'd like to send to the server.
                return MyData;
            }
        };
        // Volley retry policy: a 30-second timeout, one retry, and a backoff multiplier of 1, so
        // the retry waits another 30 seconds.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        // Tagged with the fragment so onDestroyView can cancel it.
        MyStringRequest.setTag(this);
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Posts the picked product id q and batch b, and for each returned stock element fills the
     * shared line fields, then updates or inserts the cart row. The cart lookup is keyed by the
     * batch that was sent, b, while the row written carries SelectedBatch from the response.
     */
    private void AddToCartData(final String q, final String b, String URL) {
        RequestQueue MyRequestQueue = AppSingleton.getInstance(context).getRequestQueue();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) { //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.

                try {
                    // Parsed in its own try block, so a missing discount or def_vat keeps the
                    // previous defaults without stopping the data parsing below.
                    JSONObject object2 = new JSONObject(response);
                    object2 = object2.getJSONObject("response");
                    default_discount = object2.getString("discount");
                    default_vat = object2.getString("def_vat");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                JSONArray array = null;
                try {
                    JSONObject object = new JSONObject(response);
                    object = object.getJSONObject("response");
                    array = object.getJSONArray("data");
                    // Each element overwrites the same shared fields and triggers its own cart
                    // write before the next element is read.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject post = array.getJSONObject(i);
                        stock_id = (post.getString("id_stock"));
                        pro_id = (post.getString("id_product"));
                        ProductCode = (post.getString("product_code"));
                        ProductName = (post.getString("product_name"));
                        cat_id = (post.getString("cat_id"));
                        subcat_id = post.getString("subcat_id");
                        brand_id = post.getString("brand_id");
                        unit_id = post.getString("unit_id");

                        String is_vatable = post.getString("is_vatable");
                        store_from = (post.getString("store_id"));
                        SelectedBatch = (post.getString("batch_no"));
                        ProductStock = (post.getString("total_qty"));
                        ProductPrice = (post.getString("selling_price_est"));
                        String ProductDiscountPercentage = (post.getString("discount_amt"));

                        DBHelper h = new DBHelper(context.getApplicationContext());
                        // ifFoundBatch gives the number of stored rows for this batch; one row or
                        // several are handled the same way.
                        int jk = h.ifFoundBatch(b);
                        if (jk == 1) {//if there is only one row for this batch
                            // Example: a stored quantity of 2 becomes 3, and updateInformation
                            // recomputes the line at that quantity.
                            qtyCounter = h.getProductQty(b);
                            qtyCounter = qtyCounter + 1;
                            updateInformation();
                        } else if (jk > 1) { //if there is several rows for this batch
                            qtyCounter = h.getProductQty(b);
                            qtyCounter = qtyCounter + 1;
                            updateInformation();
                        } else {
                            // No stored row: start at 1 and insert.
                            qtyCounter = 1;
                            setInformation();
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                error.printStackTrace();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Example: id "42" and batch "B7" send product_name "42-B7" and batch_s "B7", with
                // acc_type "Yes" for a picked product.
                MyData.put("store_ide", Store_Id); //Add the data you'd like to send to the server.
                MyData.put("product_name", q + "-" + b); //Add the data you'd like to send to the server.
                MyData.put("batch_s", b); //Add the data you'd like to send to the server.
                MyData.put("acc_type", "Yes");
                return MyData;
            }
        };
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        MyStringRequest.setTag(this);
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Same response handling as AddToCartData, but q is the raw text left in the field by the
     * camera path and b is the part after its last "-".
     */
    private void AddToCartDataForCamera(final String q, final String b, String URL) {
        RequestQueue MyRequestQueue = AppSingleton.getInstance(context).getRequestQueue();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) { //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.

                try {
                    JSONObject object2 = new JSONObject(response);
                    object2 = object2.getJSONObject("response");
                    default_discount = object2.getString("discount");
                    default_vat = object2.getString("def_vat");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                JSONArray array = null;
                try {
                    JSONObject object = new JSONObject(response);
                    object = object.getJSONObject("response");
                    array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject post = array.getJSONObject(i);
                        stock_id = (post.getString("id_stock"));
                        pro_id = (post.getString("id_product"));
                        ProductCode = (post.getString("product_code"));
                        ProductName = (post.getString("product_name"));
                        cat_id = (post.getString("cat_id"));
                        subcat_id = post.getString("subcat_id");
                        brand_id = post.getString("brand_id");
                        unit_id = post.getString("unit_id");

                        String is_vatable = post.getString("is_vatable");
                        store_from = (post.getString("store_id"));
                        SelectedBatch = (post.getString("batch_no"));
                        ProductStock = (post.getString("total_qty"));
                        ProductPrice = (post.getString("selling_price_est"));
                        String ProductDiscountPercentage = (post.getString("discount_amt"));
                        // Logs the parsed fields at error level each time a stock element is read.
                        Log.e("Response", ProductCode + ProductName + SelectedBatch + ProductStock + ProductPrice);
                        DBHelper h = new DBHelper(context.getApplicationContext());
                        int jk = h.ifFoundBatch(b);
                        if (jk == 1) {//if there is only one row for this batch
                            qtyCounter = h.getProductQty(b);
                            qtyCounter = qtyCounter + 1;
                            updateInformation();
                        } else if (jk > 1) { //if there is several rows for this batch
                            qtyCounter = h.getProductQty(b);
                            qtyCounter = qtyCounter + 1;
                            updateInformation();
                        } else {
                            qtyCounter = 1;
                            setInformation();
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                error.printStackTrace();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Unlike the typed path, no batch_s is sent, the product name is the raw scanned
                // text, and acc_type is "No".
                MyData.put("store_ide", Store_Id); //Add the data you'd like to send to the server.
                MyData.put("product_name", q); //Add the data you'd like to send to the server.
                MyData.put("acc_type", "No");
                return MyData;
            }
        };
        // Same 30-second, one-retry policy as the other requests.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        // Tagged with the fragment so onDestroyView cancels it along with the others.
        MyStringRequest.setTag(this);
        MyRequestQueue.add(MyStringRequest);
    }


    private Response.Listener<String> getPostResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        };
    }

    private Response.ErrorListener getPostErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

}
