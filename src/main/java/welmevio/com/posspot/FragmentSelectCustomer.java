/*
 * Lets the user pick a customer from an autocomplete list loaded from the store's customer API,
 * then records the choice. The list request's listener fills the string list that the dropdown
 * adapter was built over, packing seven comma-joined fields into each entry. Picking an entry
 * splits it back into those fields, shows them, copies them into public static fields and stores a
 * customer row through DBHelper with the current cart total. onStop cancels requests tagged
 * REQ_TAG.
 */
package welmevio.com.posspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.CustomListAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.app.AppSingleton;
import welmevio.com.posspot.app.DBHelper;
import welmevio.com.posspot.modal.Cutomers;

public class FragmentSelectCustomer extends Fragment {
    private static String TAG = FragmentSelectProduct.class.getSimpleName();
    /**
     * Static, and replaced with a new DBHelper on every onCreateView.
     */
    public static DBHelper db;

    SharedPreferences pref;
    SharedPreferences prefCUSTOMER;
    SharedPreferences.Editor editor;


    ArrayList<Cutomers> productList = new ArrayList<>();
    /**
     * Holds one string per customer in the order name,type,phone,balance,points,id,code. The
     * dropdown adapter is given this same list object.
     */
    private ArrayList<String> collectionOfProductName = new ArrayList<>();
    ArrayAdapter<String> collectionOfProductNameAdapter;
    private ArrayList<String> collectionOfProductNameCUSTOM = new ArrayList<>();
    public static AutoCompleteTextView ProductNameATV;
    Context context;
    /**
     * Reset to a new empty list on every onCreateView.
     */
    public static ArrayList<String> customersList;
    TextView CusType, CustomerName, PhoneNoOfCus, BalanceOfCus, PointsOfcus;

    String YouruserName;
    String Store_Id;
    String productlistURL;
    String addtoCurtURL;
    String ProductNameInET;

    /**
     * These hold the selected customer and are set by the item-click handler. Being static, they
     * stay set across fragment instances until the next pick.
     */
    public static String CustomersBalance = "";
    public static String CustomersPoints = "";
    public static String Name = "";
    public static String PhoneNo = "";
    public static String discount;
    public static String productBatch;
    public static String selection;
    public static String CUSTOMER_ID;
    public static String def_vat;

    /**
     * Tag that onStop cancels on the AppSingleton queue.
     */
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;

    Button next, next2;
    String typeCus;
    String customer_code;
    String productId;
    static final int INTERNET_REQ = 23;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) { // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_select_customer, container, false);

        context = getContext();
        db = new DBHelper(context);
        customersList = new ArrayList<String>();
        pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        prefCUSTOMER = getActivity().getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        YouruserName = pref.getString("user_name", null);
        Store_Id = pref.getString("store_id", null);


        // Must come after user_name is read above, because the request host is built from it. Its
        // listener only fills the lists, so the views need not be bound yet.
        loadAutoSuggestionData();

        ProductNameATV = (AutoCompleteTextView) v.findViewById(R.id.productNameATV);


        CustomerName = (TextView) v.findViewById(R.id.custNameTV);

        PhoneNoOfCus = (TextView) v.findViewById(R.id.MobileNoTV);

        CusType = (TextView) v.findViewById(R.id.cusTypeTV);


        BalanceOfCus = (TextView) v.findViewById(R.id.balanceTV);

        PointsOfcus = (TextView) v.findViewById(R.id.pointsTV);

        // A threshold of 1 starts suggesting after the first typed character.
        ProductNameATV.setThreshold(1);


        // The adapter gets the same list object that loadAutoSuggestionData clears and refills
        // when its answer arrives.
        collectionOfProductNameAdapter = new ArrayAdapter<String>(context, R.layout.dropdown, collectionOfProductName);

        CustomListAdapter arrayAdapter = new CustomListAdapter(context, R.layout.autocompletetextview, collectionOfProductName);
        ProductNameATV.setAdapter(collectionOfProductNameAdapter);


        ProductNameATV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // selection is "name,type,phone,balance,points,id,code"; an empty code is kept, and
                // commas in the name shift the other fields by as many places
                selection = (String) parent.getItemAtPosition(position);


                // The -1 limit keeps trailing empty strings, so an entry with an empty code still
                // splits into seven items rather than six. Example: "Shop A, Unit
                // 2,Retail,555,50,10,7,C01" splits into 8 items, so shift is 1. Name becomes "Shop
                // A, Unit 2", the type is Retail, the id is 7 and the code is C01.
                List<String> items = Arrays.asList(selection.split(",", -1));
                int shift = items.size() - 7;

                Name = TextUtils.join(",", items.subList(0, shift + 1));
                CustomersBalance = items.get(3 + shift);
                PhoneNo = items.get(2 + shift);
                CustomersPoints = items.get(4 + shift);
                typeCus = items.get(1 + shift);

                CUSTOMER_ID = items.get(5 + shift);
                customer_code = items.get(6 + shift);


                // The search text is cleared after the pick; the chosen customer is shown in the
                // text views below instead.
                ProductNameATV.setText("");
                CusType.setVisibility(View.VISIBLE);
                CustomerName.setText(Name);
                PhoneNoOfCus.setText(PhoneNo);
                CusType.setText(typeCus);
                BalanceOfCus.setText(CustomersBalance);
                PointsOfcus.setText(CustomersPoints);
                // Fixed literals fill the remaining customer columns; only the parsed fields and
                // the cart total change from one pick to the next.
                String customerStatus = "1";
                String customerDiscountDay = "0";

                String discountPercent = "0";

                String Disc_type = "2";
                String isActive = "2";
                String Vat = "2";
                String Sd = "2";


                // Read from the static cart_total at the moment of the pick, so the stored row
                // keeps that value even if the cart changes later.
                String total = SaleNowActivity.cart_total;


                // Every argument is a String, so the order must match insertCustomerInfo's
                // parameters exactly; a swapped pair would still compile.
                db.insertCustomerInfo(customerStatus, CUSTOMER_ID, Name, typeCus, PhoneNo, CustomersBalance, CustomersPoints, customerDiscountDay, discountPercent, "0", "0", "0", customer_code, "0", Disc_type, isActive, Vat, Sd, total);


            }
        });


        next = (Button) v.findViewById(R.id.nextBTN);
        next2 = (Button) v.findViewById(R.id.nextBTN2);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        CusType.setVisibility(View.GONE); // hidden until a customer is selected

        // Kept so that onStop can cancel REQ_TAG requests on this queue.
        requestQueue = AppSingleton.getInstance(getContext()).getRequestQueue();

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // requestQueue is still null if the fragment stops before onCreateView reaches the
        // assignment.
        if (requestQueue != null) {
            requestQueue.cancelAll(REQ_TAG);
        }
    }

    //for auto sugessionCode


    public void loadAutoSuggestionData() {

        // The user name read in onCreateView is the subdomain of the API host, so this must run
        // after that name is set.
        String apiUrl = "https://" + YouruserName + ".shop-backend.example/api/DP_api/customer_view";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());


                        try {
                            //casting jsonarray because inside this I have an array
                            JSONArray jsonArrayResponse = response.getJSONArray("response");
                            // a view made again loads the list again
                            collectionOfProductName.clear();
                            collectionOfProductNameCUSTOM.clear();
                            // Each element must carry every key read below. One missing key throws
                            // JSONException, leaving the lists with only the entries built before
                            // it.
                            for (int i = 0; i < jsonArrayResponse.length(); i++) {
                                JSONObject objReponse = jsonArrayResponse.getJSONObject(i);


                                Cutomers product = new Cutomers();
                                //retriving data to product class
                                product.setId_customer(objReponse.getString("id_customer"));
                                product.setCustomer_code(objReponse.getString("customer_code"));
                                product.setCustomer_type_id(objReponse.getString("customer_type_id"));
                                product.setStore_id(objReponse.getString("store_id"));
                                product.setFull_name(objReponse.getString("full_name"));
                                product.setEmail(objReponse.getString("email"));
                                product.setPhone(objReponse.getString("phone"));
                                product.setGender(objReponse.getString("gender"));
                                product.setMarital_status(objReponse.getString("marital_status"));
                                product.setSpouse_name(objReponse.getString("spouse_name"));
                                product.setBirth_date(objReponse.getString("birth_date"));
                                product.setAnniversary_date(objReponse.getString("anniversary_date"));
                                product.setProfile_img(objReponse.getString("profile_img"));
                                product.setPoints(objReponse.getString("points"));
                                product.setBalance(objReponse.getString("balance"));
                                product.setDtt_add(objReponse.getString("dtt_add"));
                                product.setUid_add(objReponse.getString("uid_add"));
                                product.setDtt_mod(objReponse.getString("dtt_mod"));
                                product.setUid_mod(objReponse.getString("uid_mod"));
                                product.setStatus_id(objReponse.getString("status_id"));
                                product.setVersion(objReponse.getString("version"));
                                product.setCustomer_type_name(objReponse.getString("customer_type_name"));


                                // This fixed order and field count is what the click handler's
                                // indexes rely on; a change here needs the same change there.
                                collectionOfProductName.add(product.getFull_name() + "," + product.getCustomer_type_name() + "," + product.getPhone() + "," + product.getBalance() + "," + product.getPoints() + "," + product.getId_customer() + "," + product.getCustomer_code());
                                // The second list is cleared and filled in step with the first,
                                // with identical strings.
                                collectionOfProductNameCUSTOM.add(product.getFull_name() + "," + product.getCustomer_type_name() + "," + product.getPhone() + "," + product.getBalance() + "," + product.getPoints() + "," + product.getId_customer() + "," + product.getCustomer_code());
                            }


                        } catch (JSONException e) {
                            // A malformed body is only printed; the lists keep whatever entries
                            // were added before the failure.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the lists keep their earlier contents, which are
                // empty for a new fragment.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


}
