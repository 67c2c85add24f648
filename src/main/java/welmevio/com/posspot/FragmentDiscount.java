/*
 * Shows the cart total for a sale and lets the cashier stack four discounts on it: a manual
 * discount typed as a percent or as an amount, a customer discount and a purchase discount fetched
 * from the sales API for the current customer, and a card promotion picked from a spinner that
 * another API call fills. Each discount has a switch. Turning it on subtracts its amount from the
 * text in totalAmountTV, and turning it off adds it back, so that text is the running state all
 * switches share. After every switch change, each discount is taken as "rate@amount" from its pair
 * of views and written through DBHelper under the key "1", along with the total and the four
 * switch flags ("1" on, "2" off). Network responses arrive later and only update fields and views,
 * so a switch uses whatever values the last completed response left.
 */
package welmevio.com.posspot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.app.AppSingleton;
import welmevio.com.posspot.app.DBHelper;

public class FragmentDiscount extends Fragment {

    /**
     * Set in onCreateView; setUserVisibleHint checks it for null to tell whether the view has been
     * built yet.
     */
    Context context;
    /**
     * The two manual discount inputs; once one holds a digit the other is disabled, so only one
     * drives the manual discount.
     */
    EditText discountInPercentET, discountInTakaET;
    /**
     * Running total; every switch reads this text, adjusts it by its own amount and writes it
     * back, so the switches depend on its current value.
     */
    TextView totalAmountTV;
    /**
     * normalDisTV shows the manual discount as an amount, normalDisTV_ as a percent, whichever box
     * the cashier typed in.
     */
    TextView normalDisTV,normalDisTV_;

    Spinner promotionSpinner;
    /**
     * Static; "0" until a spinner item is chosen, and the placeholder entry sets it to the text
     * "null".
     */
    static String PromotionId = "0";
    /**
     * CardDiscountText shows the card discount amount, CardDiscountText_ the promotion's rate.
     */
    TextView CardDiscountText,CardDiscountText_;
    /**
     * Read from DBHelper, on a background thread in onCreateView and on the main thread in the
     * switch listeners; sent to the discount API.
     */
    private String CUSTOMER_ID;
    public static boolean isItDiscountPage;
    /**
     * Both endpoints use the stored user name as the subdomain.
     */
    String spinner_API_URL, cusDis_API_URL;
    /**
     * Type and rate of the promotion now selected in the spinner, split out of promotionDetails.
     */
    String TypeId, DiscountRate;
    boolean percent = true, taka = true;
    /**
     * Scratch value that each switch branch recomputes from the shown total before formatting.
     */
    private double FinalAmmountInTaka;
    /**
     * Parallel lists: promotionList holds the titles shown in the spinner and promotionDetails the
     * matching "typeId,rate,promotionId" text at the same index; index 0 is the placeholder in
     * both.
     */
    ArrayList<String> promotionList, promotionDetails;
    SharedPreferences pref, prefCUSTOMER;
    private String YouruserName;
    String CustomersBalance, CustomersPoints, Title;
    /**
     * Customer discount percent from the last response; "0" until one arrives or when the API
     * sends null.
     */
    private String CustomerDiscountFromJson = "0";
    /**
     * Purchase discount rate text from the last response, shown next to the purchase amount.
     */
    private String Rate = "0";
    /**
     * Flat purchase discount amount from the last response; the purchase switch subtracts and adds
     * back this value as it is.
     */
    private String PurAmmountInTaka = "0";
    /**
     * Total text read just before a switch adjusts it.
     */
    private String prevAmmount;
    String pText; // discountInPercentET
    String tText; // discountInTakaET
    /**
     * Cart total copied from SaleNowActivity.cart_total; every percent discount is computed
     * against this value, not against the running total, so discounts do not compound.
     */
    private String TotalAmmountFromDB = "0";
    /**
     * Percent box content, or "0" when the box has no digit.
     */
    private String TextGotFromDiscountInPercentBox = "0";
    /**
     * Amount box content, or "0" when the box has no digit.
     */
    private String TextGotFromDiscountInTakaBox = "0";
    /**
     * Manual discount amount, formatted to at most two decimals, that the normal switch applies.
     */
    private String normalDisCountInTaka = "0";
    // the normal discount that was taken off when its switch went on, given back when it goes off
    private String appliedNormalDisCount = "0";
    private String FinalAmmountInTakaSTRING = "0";
    /**
     * Card discount amount for the chosen promotion; the card switch subtracts and adds back this
     * value.
     */
    private String CARDdiscount = "0";

    /**
     * Static, and "0" until the first customer discount response has been parsed.
     */
    public static String cusDiscountResult = "0";

    /**
     * CusDisText holds the customer discount amount and CusDisText_ its percent.
     */
    TextView CusDisText;
    TextView CusDisText_;
    /**
     * PusDisText holds the purchase discount amount and PusDisText_ its rate.
     */
    TextView PusDisText;
    TextView PusDisText_;

    Switch NormalDiscountSwitch,CustomerDiscountSwitch,cardDiscountSwitch,PurchaseDiscountSwitch,AddAllDiscountSwitch;
    /**
     * Each flag is "1" while its switch is on and "2" while it is off; all are written to the
     * database with every change.
     */
    String NormalDiscountSwitchV;
    String CustomerDiscountSwitchV;
    String PurchaseDiscountSwitchV;
    String cardDiscountSwitchV;
    /**
     * Each "_pre" is a rate or percent and each "_po" an amount; the plain names join them as
     * "pre@po", for example "5@60".
     */
    String special_dis_pre,special_dis_po,special_dis,cus_dis_pre,cus_dis_po,cus_dis,pur_dis_pre,pur_dis_po,
            pur_dis,card_dis_pre,card_dis_po,card_dis,grand_total;
    private boolean allowRefresh = true;
    int count = 0;
    /**
     * Static; set once in onCreateView to the starting total text.
     */
    public static String GRAND_TOTAL;
    /**
     * Replaced in onCreateView by the stored value, which is null if "store_id" was never saved.
     */
    private String store_id = "1";

    /**
     * Builds the page, computes the starting total, wires the two boxes, the spinner and the five
     * switches, starts both API requests and writes the starting state.
     */
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All switches start off, so the first database write records every flag as "2".
        NormalDiscountSwitchV = "2";
        CustomerDiscountSwitchV = "2";
        PurchaseDiscountSwitchV = "2";
        cardDiscountSwitchV = "2";


        View rootView = inflater.inflate(R.layout.fragment_discount,
                container, false);



        context = getContext();
        pref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The user name becomes the API subdomain below.
        YouruserName = pref.getString("user_name", null);
        store_id = pref.getString("store_id", null);

        // Final so the listeners and the background runnable can capture it.
        final DBHelper dbHelper = new DBHelper(getContext());


        // cart_total must hold text that Double.valueOf can parse; otherwise this line throws.
        TotalAmmountFromDB = SaleNowActivity.cart_total;
        /*Getting the Total Ammount in a double*/
        FinalAmmountInTaka = Double.valueOf(TotalAmmountFromDB);
        /*Getting The Total Ammount in a String*/
        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        // "##.##" keeps at most two decimals and no grouping, and Locale.US forces a dot, so the
        // text parses back with Double.valueOf; 1234.567 becomes "1234.57".
        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);

        spinner_API_URL = "https://" + YouruserName + ".sales-host.example/api/sales_api/card_promotions";
        cusDis_API_URL = "https://" + YouruserName + ".sales-host.example/api/sales_api/check_discount_sales";

        prefCUSTOMER = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        CustomersBalance = prefCUSTOMER.getString("CustomersBalance", null);
        CustomersPoints = prefCUSTOMER.getString("CustomersPoints", null);


        totalAmountTV = (TextView) rootView.findViewById(R.id.totalAmountTV);
        CusDisText = (TextView) rootView.findViewById(R.id.cusDisTV);
        PusDisText = (TextView) rootView.findViewById(R.id.pusDisTV);
        CusDisText_ = (TextView) rootView.findViewById(R.id.cusDisTV_);
        PusDisText_ = (TextView) rootView.findViewById(R.id.pusDisTV_);


        normalDisTV = (TextView) rootView.findViewById(R.id.normalDisTV);
        normalDisTV_ = (TextView) rootView.findViewById(R.id.normalDisTV_);
        discountInPercentET = (EditText) rootView.findViewById(R.id.discountInPercentET);
        discountInTakaET = (EditText) rootView.findViewById(R.id.discountInTakaET);
        promotionSpinner = (Spinner) rootView.findViewById(R.id.promoSpinnerSP);
        CardDiscountText = (TextView) rootView.findViewById(R.id.cardDiscountTV);
        CardDiscountText_ = (TextView) rootView.findViewById(R.id.cardDiscountTV_);

        cardDiscountSwitch = (Switch) rootView.findViewById(R.id.cardDiscountSW);
        NormalDiscountSwitch = (Switch) rootView.findViewById(R.id.NormalDisSW);
        CustomerDiscountSwitch = (Switch) rootView.findViewById(R.id.CustomerDiscountSW);
        PurchaseDiscountSwitch = (Switch) rootView.findViewById(R.id.purchaseDisCountSW);
        AddAllDiscountSwitch = (Switch) rootView.findViewById(R.id.AddAllDiscountSW);


        // The percent column shows 0 before anything is typed.
        normalDisTV_.setText("0");
        // onTextChanged caches the box text in pText, and afterTextChanged uses that cached text.
        discountInPercentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pText = discountInPercentET.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only one of the two boxes can be used at a time. Text here disables the taka
                // box, and clearing it enables the taka box again. An empty box counts as 0.
                // a box with no digit yet, such as "." alone, counts as empty
                if (TextUtils.isEmpty(pText) || !pText.matches(".*\\d.*")) {
                    TextGotFromDiscountInPercentBox = "0";
                    discountInTakaET.setEnabled(true);
                } else {
                    TextGotFromDiscountInPercentBox = pText;
                    discountInTakaET.setEnabled(false);
                }
                // Shows the percent as typed; typing here only updates the views and
                // normalDisCountInTaka, and the total changes only through the normal switch.
                normalDisTV_.setText(TextGotFromDiscountInPercentBox + "");
                // Amount is cart total times percent over 100; with a total of 1250 and "7.5"
                // typed, 9375 / 100 gives 93.75.
                Double temp = Double.valueOf(TotalAmmountFromDB) * Double.valueOf(TextGotFromDiscountInPercentBox);
                Double normalDiscount = temp / 100;
                DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                normalDisCountInTaka = formatter.format(normalDiscount);

                normalDisTV.setText(normalDisCountInTaka + "");

            }
        });


        // Mirror of the percent box: the amount typed here is the discount, and the percent is
        // derived from it.
        discountInTakaET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tText = discountInTakaET.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the percent box: no digit means "0" and the other box is enabled
                // again.
                if (TextUtils.isEmpty(tText) || !tText.matches(".*\\d.*")) {
                    TextGotFromDiscountInTakaBox = "0";
                    discountInPercentET.setEnabled(true);
                    // Clears the percent column when the amount box is emptied.
                    normalDisTV_.setText("0");
                } else {
                    TextGotFromDiscountInTakaBox = tText;
                    discountInPercentET.setEnabled(false);
                    // Percent is amount over cart total times 100; 150 of 1200 gives 12.5. With a
                    // cart total of 0 the division yields infinity or NaN instead of a number.
                    Double temp = Double.valueOf(TextGotFromDiscountInTakaBox)/Double.valueOf(TotalAmmountFromDB) * 100;
                    DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    String percentage = formatter.format(temp);
                    normalDisTV_.setText(percentage + "");
                }
                /*Getting the Discount Number in 2 digit format*/
                DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                // Rounds the typed amount to two decimals; "99.999" becomes "100".
                normalDisCountInTaka = formatter.format(Double.valueOf(TextGotFromDiscountInTakaBox));
                normalDisTV.setText(normalDisCountInTaka + "");

            }
        });

        // Shows the raw cart total text as received, not the formatted string.
        totalAmountTV.setText(TotalAmmountFromDB);

        // Fills the promotion spinner once the response arrives; until then it has no adapter and
        // no items.
        setSpinnerData_For_CardPromotionSpinner(spinner_API_URL,store_id);

        // The database read runs off the main thread; the request it starts answers later through
        // the response listener.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CUSTOMER_ID = dbHelper.getCustomerID(1);    // this customerID is used for getting Customer discount and Purchase discount from API

                setCustomerAndPurchaseDiscount(
                        TotalAmmountFromDB,
                        CUSTOMER_ID,
                        store_id,
                        cusDis_API_URL
                );

            }
        });



        // Choosing a promotion only updates CARDdiscount and the card views; the total changes
        // only when the card switch is turned on or off.
        promotionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes promotionDetails, which is kept aligned with the spinner's
                // titles; the placeholder "null,0,null" gives rate "0" and PromotionId "null".
                String str = promotionDetails.get(position);
                List<String> promotionFields = Arrays.asList(str.split(","));

                TypeId = promotionFields.get(0);
                DiscountRate = promotionFields.get(1);
                PromotionId = promotionFields.get(2);


                // An empty rate shows "00" and leaves CARDdiscount at its previous value.
                if (DiscountRate.equals("")) {
                    CardDiscountText.setText("00");
                    CardDiscountText_.setText(DiscountRate + "");
                } else {

                    // Card discount is cart total times rate over 100; a total of 1200 at rate 5
                    // gives 60.
                    Double temp = Double.valueOf(TotalAmmountFromDB) * Double.valueOf(DiscountRate);
                    Double normalDiscount = temp / 100;
                    DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    CARDdiscount = formatter.format(normalDiscount);

                    CardDiscountText.setText(CARDdiscount + "");
                    CardDiscountText_.setText(DiscountRate + "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Turns all four discount switches on or off together; each switch's own listener does the
        // arithmetic and the database write.
        AddAllDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    // Customer id is read again from the database before the discounts are
                    // requested.
                    CUSTOMER_ID = String.valueOf(dbHelper.getCID("1"));

                    setCustomerAndPurchaseDiscount(
                            TotalAmmountFromDB,
                            CUSTOMER_ID,
                            store_id,
                            cusDis_API_URL
                    );

                    // Both texts come from the last response already received, not from the
                    // request just queued.
                    CusDisText_.setText(CustomerDiscountFromJson+"");
                    CusDisText.setText(cusDiscountResult);
                    // setChecked runs a listener only when the state flips, so a switch that is
                    // already on is not applied a second time.
                    NormalDiscountSwitch.setChecked(true);
                    PurchaseDiscountSwitch.setChecked(true);
                    cardDiscountSwitch.setChecked(true);


                    // toggle the customer discount once the discount request has had time to answer
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run () {
                            // If the switch is off, the three calls subtract, add back and
                            // subtract cusDiscountResult; if it is already on, the first call does
                            // nothing and the next two add it back and take it off again. Each
                            // flip also queues a request and writes the database.
                            CustomerDiscountSwitch.setChecked(true);
                            CustomerDiscountSwitch.setChecked(false);
                            CustomerDiscountSwitch.setChecked(true);
                        }
                    }, 3000);

                }else if (!isChecked) {

                    // Each switch that was on adds its own amount back through its listener;
                    // switches already off do nothing.
                    NormalDiscountSwitch.setChecked(false);
                    CustomerDiscountSwitch.setChecked(false);
                    PurchaseDiscountSwitch.setChecked(false);
                    cardDiscountSwitch.setChecked(false);

                }
            }
        });


            NormalDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){

                        // Flag set first so the database write below records the switch as on.
                        NormalDiscountSwitchV = "1";

                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // The total is changed relative to the text now shown, not recomputed from
                        // the cart total. The amount subtracted here is kept and added back on
                        // uncheck, even if the boxes were edited in between, so totalAmountTV stays
                        // equal to the cart total minus every active discount. Example: shown 1000,
                        // discount 100 gives 900, and unchecking gives 1000 again.
                        appliedNormalDisCount = normalDisCountInTaka;
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) - Double.valueOf(appliedNormalDisCount);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        // Every branch collects all four discounts from their views, not just its
                        // own, so each write is a full snapshot of the page.
                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        // Read after totalAmountTV is updated, so the write carries the new total.
                        grand_total =  totalAmountTV.getText().toString().trim();

                        // Arguments, in order: key "1", the four "rate@amount" strings, the shown
                        // total, the four switch flags, then the cart total before discounts.
                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total


                        );



                    }else if (!isChecked) {

                        // Flag set first so the write below records the switch as off.
                        NormalDiscountSwitchV = "2";

                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Adds back the amount saved at check time, not what the boxes show now;
                        // with 900 shown and 100 saved, the total returns to 1000.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) + Double.valueOf(appliedNormalDisCount);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        // The snapshot is taken after the total is restored, so the write records
                        // the undiscounted amount.
                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();



                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total


                        );


                    }
                }
            });

            // Turning on applies the customer discount amount; turning off adds back
            // cusDiscountResult as it is at that moment.
            CustomerDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){

                        // Flag set before the write below.
                        CustomerDiscountSwitchV = "1";
                        CUSTOMER_ID = String.valueOf(dbHelper.getCID("1"));

                        setCustomerAndPurchaseDiscount(
                                TotalAmmountFromDB,
                                CUSTOMER_ID,
                                store_id,
                                cusDis_API_URL
                        );
                        // setCustomerAndPurchaseDiscount only queues a request. These two fields
                        // still hold the values from the last response already received (the one
                        // asked for when the page was shown), not from the one just sent.
                        CusDisText_.setText(CustomerDiscountFromJson+"");
                        CusDisText.setText(cusDiscountResult);

                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Subtracts the customer discount amount, not the percent; with 1000 shown
                        // and 5% of a 1000 cart, 50 comes off and 950 is shown.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) - Double.valueOf(cusDiscountResult);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();



                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total


                        );



                    }else if (!isChecked) {

                        // Flag set before the write below.
                        CustomerDiscountSwitchV = "2";


                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Adds back the current cusDiscountResult; a response that arrives while
                        // the switch is on replaces that value, so the amount added back is
                        // whatever the last response set.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) + Double.valueOf(cusDiscountResult);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();


                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total

                        );


                    }
                }
            });

            // Applies the purchase discount, a flat amount from the API rather than a percent of
            // the cart.
            PurchaseDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        PurchaseDiscountSwitchV = "1";
                        // Customer id is read again so the queued request uses the current
                        // customer.
                        CUSTOMER_ID = String.valueOf(dbHelper.getCID("1"));

                        setCustomerAndPurchaseDiscount(
                                TotalAmmountFromDB,
                                CUSTOMER_ID,
                                store_id,
                                cusDis_API_URL
                        );


                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Uses PurAmmountInTaka from the last response already received; the
                        // request queued above updates it only later.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) - Double.valueOf(PurAmmountInTaka);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();


                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total


                        );



                    }else if (!isChecked) {

                        // Flag set before the write below.
                        PurchaseDiscountSwitchV = "2";
                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Adds back PurAmmountInTaka as it is now, which may differ from the
                        // amount taken off if a response arrived in between.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) + Double.valueOf(PurAmmountInTaka);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();



                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total


                        );

                    }
                }
            });

            // Applies CARDdiscount from the current spinner selection; no API call is made here.
            cardDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        cardDiscountSwitchV = "1";

                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Subtracts the card amount; at rate 5 on a 1200 cart, 60 comes off.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) - Double.valueOf(CARDdiscount);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();


                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total

                        );


                    }else if (!isChecked) {
                        // Flag set before the write below.
                        cardDiscountSwitchV = "2";

                        prevAmmount = totalAmountTV.getText().toString().trim();
                        // Adds back the current CARDdiscount, so picking another promotion while
                        // the switch is on changes the amount given back.
                        FinalAmmountInTaka = Double.valueOf(prevAmmount) + Double.valueOf(CARDdiscount);
                        DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        FinalAmmountInTakaSTRING = formatter.format(FinalAmmountInTaka);
                        totalAmountTV.setText(FinalAmmountInTakaSTRING+"");

                        special_dis_pre = normalDisTV_.getText().toString().trim();
                        special_dis_po = normalDisTV.getText().toString().trim();
                        special_dis = special_dis_pre+"@"+special_dis_po;


                        cus_dis_pre = CusDisText_.getText().toString().trim();
                        cus_dis_po = CusDisText.getText().toString().trim();
                        cus_dis = cus_dis_pre+"@"+cus_dis_po;

                        pur_dis_pre = PusDisText_.getText().toString().trim();
                        pur_dis_po = PusDisText.getText().toString().trim();
                        pur_dis = pur_dis_pre+"@"+pur_dis_po;

                        card_dis_pre = CardDiscountText_.getText().toString().trim();
                        card_dis_po = CardDiscountText.getText().toString().trim();
                        card_dis = card_dis_pre+"@"+card_dis_po;

                        grand_total =  totalAmountTV.getText().toString().trim();


                        dbHelper.updateinsertCustomerInfo(
                                "1",
                                special_dis,
                                cus_dis,
                                pur_dis,
                                card_dis,
                                grand_total,
                                NormalDiscountSwitchV,
                                CustomerDiscountSwitchV,
                                PurchaseDiscountSwitchV,
                                cardDiscountSwitchV,
                                SaleNowActivity.cart_total

                        );


                    }
                }
            });


            // Starting snapshot: every discount "0@0", matching the flags that start at "2".
            special_dis = "0"+"@"+"0";
            cus_dis = "0"+"@"+"0";
            pur_dis = "0"+"@"+"0";
            card_dis = "0"+"@"+"0";

            // Static, so it holds the starting total of the most recently built page.
            GRAND_TOTAL =  totalAmountTV.getText().toString().trim();



        // Writes the starting state, with no discounts and the total as shown, before any switch
        // is touched.
        dbHelper.updateinsertCustomerInfo(
                "1",
                special_dis,
                cus_dis,
                pur_dis,
                card_dis,
                GRAND_TOTAL,
                NormalDiscountSwitchV,
                CustomerDiscountSwitchV,
                PurchaseDiscountSwitchV,
                cardDiscountSwitchV,
                SaleNowActivity.cart_total

        );


        // Returned view; the discount data fills in as the two requests complete.
        return rootView;
    }



    /**
     * The pager builds this page before a customer is picked, so the customer and purchase
     * discounts are asked for again, for the picked customer, when the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility can change before onCreateView runs; context is then still null and the
        // request is skipped, because URLs, store id and cart total are set only there.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && context != null) {
            // Reads the customer id afresh, so a customer picked on another page is used.
            CUSTOMER_ID = new DBHelper(context).getCustomerID(1);
            setCustomerAndPurchaseDiscount(TotalAmmountFromDB, CUSTOMER_ID, store_id, cusDis_API_URL);
        }
    }

    /**
     * Posts the store id and fills the spinner with the placeholder followed by each returned
     * promotion, in response order.
     */
    private void setSpinnerData_For_CardPromotionSpinner(String makeUrl, final String storeID) {

        // Uses the shared queue from AppSingleton; the request is sent asynchronously.
        RequestQueue mQueue = AppSingleton.getInstance(getContext()).getRequestQueue();
        promotionList = new ArrayList<>();
        promotionDetails = new ArrayList<>();


        // The placeholder sits at index 0 in both lists so that spinner positions and
        // promotionDetails indexes match.
        promotionList.add(0, "Select One");
        promotionDetails.add(0, "null" + "," + "0" + "," + "null");
        // POST with form parameters from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, makeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray sub1 = obj.getJSONArray("response");
                            // Each promotion goes to index i + 1, right after the placeholder, in
                            // both lists.
                            for (int i = 0; i < sub1.length(); i++) {
                                JSONObject subSubid = sub1.getJSONObject(i);
                                // getString throws JSONException when a key is missing, which ends
                                // the loop and leaves the spinner without an adapter.
                                String title = subSubid.getString("title");
                                String typeId = subSubid.getString("type_id");
                                String discountRate = subSubid.getString("discount_rate");
                                String promotionId = subSubid.getString("promotion_id");


                                promotionList.add(i + 1, title);
                                promotionDetails.add(i + 1,
                                        typeId + "," + discountRate + "," + promotionId);
                            }
                            // The adapter is set only after the whole array is parsed, so the
                            // spinner shows nothing until a good response arrives.
                            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, promotionList);
                            stringArrayAdapter.setDropDownViewResource(android.R.layout.
                                    simple_list_item_single_choice);
                            promotionSpinner.setAdapter(stringArrayAdapter);

                        } catch (JSONException e) {
                            // On malformed JSON the trace is printed and the spinner gets no
                            // adapter.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed; the spinner stays empty and no retry is made beyond the
                // policy below.
                error.printStackTrace();

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("store_id",storeID);

                return params;
            }

        };
        // 30-second timeout per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy
                (new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mQueue.add(stringRequest);
    }



    /*This Method Get's the Customer Discount and the Purchase Discount and also show's them on the screen*/
    @SuppressLint("SetTextI18n")
    private void setCustomerAndPurchaseDiscount(final String tot_product_amt, final String customer_id, final String store_id, String makeUrl) {

        // context must be set, so this runs only after onCreateView has run; setUserVisibleHint
        // checks for that.
        RequestQueue mQueue = AppSingleton.getInstance(context).getRequestQueue();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, makeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {



                            // Expects {"response": {"customer_dis": ..., "purchase_dis": {"rate":
                            // ..., "amount": ...}}}.
                            JSONObject obj = new JSONObject(response);
                            JSONObject sub1 = obj.getJSONObject("response");

                            CustomerDiscountFromJson = sub1.getString("customer_dis");
                            // A JSON null comes back from getString as the text "null", which is
                            // turned into "0" so it parses.
                            if (CustomerDiscountFromJson.equals("null")) {
                                CustomerDiscountFromJson = "0";
                            }
                            JSONObject sub2 = sub1.getJSONObject("purchase_dis");

                            Rate = sub2.getString("rate");

                            PurAmmountInTaka = sub2.getString("amount");

                            // Empty texts become "0" so the purchase switch can parse them.
                            if (PurAmmountInTaka.equals("")) {
                                PurAmmountInTaka = "0";
                            }
                            if (Rate.equals("")) {
                                Rate = "0";
                            }

                            // The customer discount amount uses the cart total field, which is the
                            // same value every caller sends as tot_product_amt.
                            Double MAIN = Double.valueOf(TotalAmmountFromDB);
                            Double temp = Double.valueOf(CustomerDiscountFromJson);
                            // A 2000 cart at 2.5% gives 5000 / 100 = 50, stored as "50".
                            Double finalDis = (MAIN * temp)/100;

                             DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                            cusDiscountResult = formatter.format(finalDis);

                            // Only the discount views change here; totalAmountTV is left alone, so
                            // an active switch keeps the amount it already took off.
                            CusDisText_.setText(CustomerDiscountFromJson + "");
                            CusDisText.setText(cusDiscountResult + "");

                            PusDisText_.setText(Rate + "");
                            PusDisText.setText(PurAmmountInTaka + "");

                        } catch (JSONException e) {
                            // On a parse failure the fields keep their earlier values, except any
                            // that were assigned before the failing step.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed; fields and views keep their previous values.
                error.printStackTrace();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // All three values go as POST form fields.
                params.put("tot_product_amt", tot_product_amt);
                params.put("customer_id", customer_id);
                params.put("store_id", store_id);

                return params;
            }

        };
        stringRequest.setRetryPolicy
                (new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued only; the fields update when the response is delivered.
        mQueue.add(stringRequest);
    }


}
