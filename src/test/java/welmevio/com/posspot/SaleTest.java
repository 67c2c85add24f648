/*
 * Walks a sale through the pager's product, customer, discount and payment pages, checking both
 * the screens and the cart and customer rows in the local database. Helpers open the sale from the
 * drawer, find pages among the attached fragments, type into suggestion fields and tap the
 * matching popup item. A batch is added with the search button, and the helper then waits for the
 * cart row's quantity. The tests cover adds and stock limits, store prices, recreation and
 * leaving, row edits with their promotion and VAT arithmetic, deletion, scanning, customer picks,
 * each discount switch, and a completed payment checked against the server's reports.
 */
package welmevio.com.posspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Locale;
import java.util.Scanner;

import welmevio.com.posspot.app.DBHelper;
import welmevio.com.posspot.modal.CartModal;

/** The sale: its product, scan, customer, discount and payment pages, as the pager joins them. */
public class SaleTest extends AppTestCase {

    /**
     * These fields are set by openSale and read by the page, cart and total helpers, so each test
     * calls openSale before using them.
     */
    private SaleNowActivity sale;
    private ActivityController<SaleNowActivity> saleController;
    private DBHelper db;

    private SaleNowActivity openSale() throws Exception {
        return openSale(mainScreen());
    }

    private SaleNowActivity openSale(MainActivity main) throws Exception {
        openDrawerItem(main, 13);
        // The drawer item only starts an intent. The test builds the sale activity from that
        // intent itself and runs it through setup.
        saleController = Robolectric.buildActivity(SaleNowActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        sale = saleController.get();
        db = new DBHelper(sale);
        return sale;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first attached fragment of the requested class, and an absent page fails the
        // test. This is how the pager's pages are reached.
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Types into a suggestion field and taps the suggestion that holds the given text. */
    private static void pick(final AutoCompleteTextView field, String typed, final String suggestion) throws Exception {
        // The full list is awaited first because the narrowing check below passes trivially on an
        // empty adapter.
        waitFor("the suggestions", () -> field.getAdapter().getCount() > 0);
        field.setText(typed);
        waitFor("the narrowed suggestions", () -> {
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                if (!String.valueOf(field.getAdapter().getItem(i)).contains(typed)) {
                    return false;
                }
            }
            return true;
        });
        field.showDropDown();
        // The dropdown's list is taken from the latest popup window recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView suggestions = (ListView) popup.getContentView();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            if (String.valueOf(suggestions.getAdapter().getItem(i)).contains(suggestion)) {
                suggestions.performItemClick(suggestions.getAdapter().getView(i, null, suggestions), i, i);
                return;
            }
        }
        throw new AssertionError("no suggestion " + suggestion);
    }

    /**
     * Rereads the cart from the database on every call and returns null when the batch is absent.
     * Waits that use it check for null first.
     */
    private CartModal cartRow(String batch) {
        for (CartModal row : db.getOverviewList()) {
            if (row.getSelectedBatch().equals(batch)) {
                return row;
            }
        }
        return null;
    }

    /** Picks a product's batch and presses the search button; waits until the cart holds it. */
    private void add(String typed, final String batch, final String qty) throws Exception {
        // The tilde and trailing space mark out the batch code inside the suggestion text, so one
        // batch of the product is picked.
        pick(FragmentSelectProduct.ProductNameATV, typed, "~" + batch + " ");
        page(FragmentSelectProduct.class).getView().findViewById(R.id.src).performClick();
        // Matching the exact quantity tells a repeated add of the same batch apart from the
        // earlier one, since the row already exists.
        waitFor(batch + " x " + qty, () -> cartRow(batch) != null && cartRow(batch).getProductQty().equals(qty));
    }

    private void waitForTotal(final String batch, final String total) throws Exception {
        // cartRow's null would throw here, so call this only after the batch is in the cart.
        waitFor(batch + "'s total " + total, () -> total.equals(cartRow(batch).getTotalTaka()));
    }

    private ListView cartList() {
        return (ListView) page(FragmentSelectProduct.class).getView().findViewById(R.id.addtoCartLV);
    }

    private static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns title and message joined by "|", or an empty string when no dialog has been
        // shown yet.
        return dialog == null ? "" : shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    @Test
    public void productsGoIntoTheCartAndTheSameBatchRaisesItsQuantity() throws Exception {
        openSale();
        add("Soy", "O01", "1");
        // 10 % promotion and 5 % VAT: 180 - 18 + 8.1
        waitForTotal("O01", "170.1");
        add("Soy", "O01", "2");
        // Two units: 360 - 36 + 16.2 = 340.2.
        waitForTotal("O01", "340.2");
        add("Mini", "R01", "1");
        // A second batch makes a second row rather than raising the first one.
        assertEquals(2, db.numberOfRowsAdd());
        waitFor("the cart's rows", () -> cartList().getAdapter().getCount() == 2);
        assertEquals("Soybean Oil 1L|P200|30|O01|2|180|36.0|16.2|340.2||", row(cartList(), 0));

        sale.NextButtion.performClick();
        // Next stores the cart total in a static field: 340.2 for the oil plus 450 for one rice
        // gives 790.2. The pager then moves to page 1.
        assertEquals("790.2", SaleNowActivity.cart_total);
        assertEquals(1, ((android.support.v4.view.ViewPager) sale.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void cartRefusesAnAddWithoutAPickOrPastTheStock() throws Exception {
        openSale();
        sale.NextButtion.performClick();
        // Next with an empty cart is refused with a snackbar.
        waitFor("the snackbar", () -> texts(sale.getWindow().getDecorView()).contains("You need to add product to proceed !"));

        page(FragmentSelectProduct.class).getView().findViewById(R.id.src).performClick();
        // Searching without a picked product raises an alert instead of adding anything.
        assertEquals("Alart!|Select a product first !", alertText());

        add("Milk", "M02", "1");
        add("Milk", "M02", "2");
        add("Milk", "M02", "3");
        // M02 takes three adds. The fourth pick and search is refused with a stock alert, and the
        // quantity stays at 3.
        pick(FragmentSelectProduct.ProductNameATV, "Milk", "~M02 ");
        page(FragmentSelectProduct.class).getView().findViewById(R.id.src).performClick();
        waitFor("the refusal", () -> alertText().startsWith("Stock Unavailable!"));
        assertEquals("3", cartRow("M02").getProductQty());
    }

    @Test
    public void theCartSellsFromTheUsersOwnStore() throws Exception {
        keepSession();
        // The login and store id are written before the splash runs, so the app starts as a user
        // of store 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putString("user_name", "karim").putString("user_password", "karim&123#").putString("store_id", "3").commit();
        openSale(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        add("Mini", "R02", "1");
        // R02 is priced 460 for this store.
        assertEquals("460", cartRow("R02").getProductPrice());
    }

    @Test
    public void theCartStaysWhenTheDeviceTurnsAndGoesWhenTheSaleIsLeft() throws Exception {
        openSale();
        add("Soy", "O01", "1");
        // recreate() rebuilds the activity as a rotation does. The cart row survives because it
        // lives in the database.
        saleController.recreate();
        assertEquals(1, db.numberOfRowsAdd());

        // an add still on its way when the sale is left puts nothing in the emptied cart
        openSale();
        pick(FragmentSelectProduct.ProductNameATV, "Mini", "~R01 ");
        page(FragmentSelectProduct.class).getView().findViewById(R.id.src).performClick();
        // Tearing the activity down right after the click leaves the add's answer pending.
        // Settling then lets that answer arrive.
        saleController.pause().stop().destroy();
        settle(25);
        assertEquals(0, db.numberOfRowsAdd());
    }

    @Test
    public void percentPromotionGrowsWithTheQuantityAndTakaPromotionStaysFlat() throws Exception {
        openSale();
        add("Milk", "M01", "1");
        // 5 TK off 90, 5 % VAT
        waitForTotal("M01", "89.25");
        add("Milk", "M01", "2");
        // Two units: 180 - 5 = 175, plus 5 % VAT of 8.75, gives 183.75. The taka promotion stays
        // at 5.
        waitForTotal("M01", "183.75");
        assertEquals("5", cartRow("M01").getProductDiscount());

        add("Soy", "O01", "1");
        add("Soy", "O01", "2");
        waitForTotal("O01", "340.2");
        // The percent promotion scales with quantity: 10 % of 360 is 36.0.
        assertEquals("36.0", cartRow("O01").getProductDiscount());
    }

    @Test
    public void rowEditsRecomputeTheRowAndSaveIt() throws Exception {
        openSale();
        add("Soy", "O01", "1");
        waitFor("the row", () -> cartList().getChildCount() == 1);
        android.view.View row = cartList().getChildAt(0);

        ((EditText) row.findViewById(R.id.qty_ATC_ET)).setText("3");
        // 3 x 180 less 10 %, then 5 % VAT
        waitForTotal("O01", "510.3");
        assertEquals("510.3", text(row, R.id.total_Taka_ATC_TV));

        ((EditText) row.findViewById(R.id.price_ATC_ET)).setText("200");
        // At price 200: 600 - 60 = 540, plus 27 VAT, gives 567.
        waitForTotal("O01", "567");

        ((EditText) row.findViewById(R.id.discount_ATC_ET)).setText("100");
        // a typed discount is taka off 3 x 200
        waitForTotal("O01", "525");
        // 600 - 100 = 500, plus 25 VAT, gives 525. The stored discount, quantity and price show
        // the edits were saved and not only displayed.
        assertEquals("100", cartRow("O01").getProductDiscount());
        assertEquals("3", cartRow("O01").getProductQty());
        assertEquals("200", cartRow("O01").getProductPrice());
    }

    @Test
    public void aRowEditUsesItsOwnPromotionAndVatAndStaysWhenTheListBindsAgain() throws Exception {
        openSale();
        add("Soy", "O01", "1");
        add("Mini", "R01", "1");
        waitFor("the rows", () -> cartList().getChildCount() == 2);
        ((EditText) cartList().getChildAt(0).findViewById(R.id.qty_ATC_ET)).setText("2");
        // the oil's own 10 % and 5 % VAT, not the rice's none, which was bound last
        waitForTotal("O01", "340.2");
        // 16.2 is 5 % of 324, the oil's 360 after its 36 off.
        assertEquals("16.2", cartRow("O01").getVat());
        // the rice has no promotion: no discount, whatever the oil's edit left behind
        ((EditText) cartList().getChildAt(1).findViewById(R.id.qty_ATC_ET)).setText("2");
        // 2 x 450 = 900, so the rice row gets neither discount nor VAT.
        waitForTotal("R01", "900");

        cartList().getChildAt(1).findViewById(R.id.deleteBTN).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list bound again", () -> cartList().getChildCount() == 1);
        // After the delete rebinds the list, the oil row must show its edited values, not the ones
        // it was first bound with.
        assertEquals("Soybean Oil 1L|P200|30|O01|2|180|36.0|16.2|340.2||", texts(cartList().getChildAt(0)));
        assertEquals("2", cartRow("O01").getProductQty());
        assertEquals("340.2", cartRow("O01").getTotalTaka());
    }

    @Test
    public void deleteAsksThenRemovesTheRow() throws Exception {
        openSale();
        add("Soy", "O01", "1");
        add("Mini", "R01", "1");
        waitFor("the rows", () -> cartList().getChildCount() == 2);
        cartList().getChildAt(0).findViewById(R.id.deleteBTN).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this item?", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the deletion's posted work before the database and list are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.numberOfRowsAdd());
        assertEquals("R01", db.getOverviewList().get(0).getSelectedBatch());
        assertEquals(1, cartList().getAdapter().getCount());
    }

    @Test
    public void scannedCodeGoesIntoTheFieldAndItsButtonAddsIt() throws Exception {
        openSale();
        android.view.View productPage = page(FragmentSelectProduct.class).getView();
        productPage.findViewById(R.id.barCodeSelectedBTN).performClick();
        productPage.findViewById(R.id.cam).performClick();
        waitFor("the scanner", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ScanActivity scan = next(sale);
        ((EditText) scan.findViewById(R.id.scannedCodeET)).setText("P400-T01");
        scan.findViewById(R.id.scanBTN).performClick();
        // The scan button hands the typed code back and closes the scanner.
        assertTrue(scan.isFinishing());
        assertEquals("P400-T01", FragmentSelectProduct.ProductNameATV.getText().toString());

        // The code button adds batch T01 of product P400 at quantity 1.
        productPage.findViewById(R.id.src_c).performClick();
        waitFor("the scanned batch", () -> cartRow("T01") != null);
        assertEquals("Black Tea 400g", cartRow("T01").getProductName());
        assertEquals("1", cartRow("T01").getProductQty());
    }

    /** Adds rice, goes on to the customer page and picks the customer. */
    private void cartAndCustomer(int rice, String customer) throws Exception {
        // Each add raises the same row's quantity, so the loop's i is the quantity to wait for.
        for (int i = 1; i <= rice; i++) {
            add("Mini", "R01", String.valueOf(i));
        }
        // Rice is 450 a unit with no promotion or VAT, so 3 units total 1350.
        waitForTotal("R01", String.valueOf(450 * rice));
        sale.NextButtion.performClick();
        // The first three letters of the name are typed, and then the full suggestion is tapped.
        pick(FragmentSelectCustomer.ProductNameATV, customer.substring(0, 3), customer);
    }

    @Test
    public void pickedCustomerIsShownAndStored() throws Exception {
        openSale();
        cartAndCustomer(1, "Ayesha Rahman");
        android.view.View customerPage = page(FragmentSelectCustomer.class).getView();
        assertEquals("Ayesha Rahman", text(customerPage, R.id.custNameTV));
        assertEquals("Gold", text(customerPage, R.id.cusTypeTV));
        assertEquals("01811000001", text(customerPage, R.id.MobileNoTV));
        assertEquals("500", text(customerPage, R.id.balanceTV));
        assertEquals("120", text(customerPage, R.id.pointsTV));
        // The pick writes the customer's id into the sale row under "1".
        assertEquals("1", db.getCID("1"));

        pick(FragmentSelectCustomer.ProductNameATV, "Tan", "Tanvir Hasan");
        assertEquals("2", db.getCID("1"));

        // a comma in the name, and no customer code
        pick(FragmentSelectCustomer.ProductNameATV, "Jah", "Jahan, Nusrat");
        assertEquals("Jahan, Nusrat", text(customerPage, R.id.custNameTV));
        assertEquals("150", text(customerPage, R.id.balanceTV));
        // Each pick replaces the stored id: 1, then 2, then 3.
        assertEquals("3", db.getCID("1"));
    }

    @Test
    public void eachDiscountSwitchChangesTheTotalAndSavesIt() throws Exception {
        openSale();
        cartAndCustomer(3, "Ayesha Rahman");
        sale.NextButtion.performClick();
        final android.view.View discountPage = page(FragmentDiscount.class).getView();
        // 1350 is 3 x 450 before any discount.
        assertEquals("1350", text(discountPage, R.id.totalAmountTV));
        // the purchase discount of a total from 1000 on: 2 %
        waitFor("the purchase discount", () -> text(discountPage, R.id.pusDisTV).equals("27"));

        ((EditText) discountPage.findViewById(R.id.discountInPercentET)).setText(".");
        ((EditText) discountPage.findViewById(R.id.discountInPercentET)).setText("10");
        // A lone "." is typed first and must not break the later value. 10 % of 1350 shows as 135
        // but changes nothing until its switch is on.
        assertEquals("135", text(discountPage, R.id.normalDisTV));
        ((Switch) discountPage.findViewById(R.id.NormalDisSW)).setChecked(true);
        // Switching it on takes 135 off, giving 1215, which is also saved as the grand total.
        assertEquals("1215", text(discountPage, R.id.totalAmountTV));
        assertEquals("1215", db.getGrandTotal());

        ((Switch) discountPage.findViewById(R.id.purchaseDisCountSW)).setChecked(true);
        // The purchase discount of 27 comes off next: 1215 - 27 = 1188.
        assertEquals("1188", text(discountPage, R.id.totalAmountTV));

        final Spinner cards = (Spinner) discountPage.findViewById(R.id.promoSpinnerSP);
        waitFor("the card promotions", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        cards.setSelection(1);
        // Card promotion 1 gives 67.5, which is 5 % of 1350.
        waitFor("the card discount", () -> text(discountPage, R.id.cardDiscountTV).equals("67.5"));
        ((Switch) discountPage.findViewById(R.id.cardDiscountSW)).setChecked(true);
        // 1188 - 67.5 = 1120.5.
        assertEquals("1120.5", text(discountPage, R.id.totalAmountTV));

        // all discounts: the customer's 5 % (Gold) comes once its answer is in
        ((Switch) discountPage.findViewById(R.id.AddAllDiscountSW)).setChecked(true);
        waitFor("the customer discount", () -> text(discountPage, R.id.cusDisTV).equals("67.5"));
        // Three more seconds of main-looper time let delayed work finish before the total is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 1350 - 135 - 27 - 67.5 - 67.5 = 1053. The all-discounts switch adds only the customer
        // discount, since the others are already on.
        assertEquals("1053", text(discountPage, R.id.totalAmountTV));
        assertEquals("1053", db.getGrandTotal());

        // what was taken off comes back, though the percent was changed since
        ((EditText) discountPage.findViewById(R.id.discountInPercentET)).setText("20");
        ((Switch) discountPage.findViewById(R.id.NormalDisSW)).setChecked(false);
        // 1053 + 135 = 1188. The 135 taken off earlier is restored, not 20 % of the total.
        assertEquals("1188", text(discountPage, R.id.totalAmountTV));
        assertEquals("1188", db.getGrandTotal());
    }

    @Test
    public void customerSwitchTakesOffThePickedCustomersDiscount() throws Exception {
        // a device whose numbers have a decimal comma
        Locale.setDefault(Locale.GERMANY);
        try {
            customerDiscountOnAndOff();
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    private void customerDiscountOnAndOff() throws Exception {
        openSale();
        // the pager builds the discount page while the customer page shows, before the pick
        cartAndCustomer(3, "Ayesha Rahman");
        sale.NextButtion.performClick();
        final android.view.View discountPage = page(FragmentDiscount.class).getView();
        // Gold: 5 % of 1350
        waitFor("Ayesha's discount", () -> text(discountPage, R.id.cusDisTV).equals("67.5"));
        Switch customer = (Switch) discountPage.findViewById(R.id.CustomerDiscountSW);
        customer.setChecked(true);
        // 1350 - 67.5 = 1282.5, shown with a point even though the default locale uses a comma.
        assertEquals("1282.5", text(discountPage, R.id.totalAmountTV));
        customer.setChecked(false);
        // Turning the switch off restores the undiscounted 1350.
        assertEquals("1350", text(discountPage, R.id.totalAmountTV));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the scanner's single token the whole stream, so the full body
            // comes back as one UTF-8 string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void paymentCompletesTheSaleWhichTheServerRecords() throws Exception {
        openSale();
        add("Mini", "R01", "1");
        add("Mini", "R01", "2");
        add("Soy", "O01", "1");
        waitForTotal("R01", "900");
        waitForTotal("O01", "170.1");
        sale.NextButtion.performClick();
        pick(FragmentSelectCustomer.ProductNameATV, "Aye", "Ayesha Rahman");
        sale.NextButtion.performClick();
        final android.view.View discountPage = page(FragmentDiscount.class).getView();
        ((EditText) discountPage.findViewById(R.id.discountInTakaET)).setText("70.1");
        ((Switch) discountPage.findViewById(R.id.NormalDisSW)).setChecked(true);
        sale.NextButtion.performClick();

        android.view.View paymentPage = page(FragmentPayment.class).getView();
        // 900 + 170.1 = 1070.1, less the 70.1 taka discount typed on the discount page, leaves
        // 1000.
        assertEquals("1000", text(paymentPage, R.id.amountToPayTV));
        ((EditText) paymentPage.findViewById(R.id.paidAmountET)).setText("1200");
        // 1200 paid - 1000 due = 200 change.
        assertEquals("200", text(paymentPage, R.id.changeTV));
        paymentPage.findViewById(R.id.completeSaleBTN).performClick();
        // The sale activity finishes once the invoice comes back.
        waitFor("the invoice", () -> sale.isFinishing());
        assertEquals("Sale completed. Invoice No: SI00004", ShadowToast.getTextOfLatestToast());
        // Completing the sale empties the cart and resets the sale's customer to "0".
        assertEquals(0, db.numberOfRowsAdd());
        assertEquals("0", db.getCID("1"));

        String today = java.time.LocalDate.now().toString();
        // The server's sell report for today, filtered by the new invoice and the customer name,
        // must show the 1000 recorded.
        String report = get("http://rahim.shop-backend.example/api/DP_api/sell_reports?invoice_no=SI00004&store_id=1&FromDate="
                + today + "%2000:00:00&ToDate=" + today + "%2023:59:59&customer_name=ayesha");
        assertTrue(report, report.contains("\"total_amount\":\"1000\""));
        // The stock summary must then hold a quantity of 25, which the rice's 27 less the 2 sold
        // would give.
        assertTrue(get("http://rahim.shop-backend.example/api/DP_api/stock_summary").contains("\"qty\":\"25\""));
    }
}
