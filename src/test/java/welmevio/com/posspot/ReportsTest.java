/*
 * Drives the report screens opened from the drawer. Store, supplier and time-range spinners, plus
 * text filters, feed one search button, and the result list is read row by row. Each test chooses
 * spinner items only after their lists have loaded, presses search, and waits for the expected row
 * count before checking rows. Other tests leave a report while it is loading and check the toast
 * for an empty result.
 */
package welmevio.com.posspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The reports the first commit holds: suppliers, sell invoices, purchases, supplier payables. */
public class ReportsTest extends AppTestCase {

    /** Chooses a spinner's item once its list has come, as a user's pick does. */
    private static void choose(final Spinner spinner, int position) throws Exception {
        // The adapter must exist and hold more than position items, so setSelection never targets
        // an index that the asynchronously loaded list lacks.
        waitFor("the spinner's list", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // Confirming the pick took effect means the following search reads the new selection.
        waitFor("the pick", () -> spinner.getSelectedItemPosition() == position);
    }

    private static void search(MainActivity main, final int rows) throws Exception {
        // Every report screen tested here uses the same search button id.
        main.findViewById(R.id.btnSearchInSellesInvoices).performClick();
        waitFor(rows + " rows", () -> list(main).getAdapter().getCount() == rows);
    }

    private static ListView list(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.SalesReportLV);
        // A screen without SalesReportLV is read through AllCustomersLV instead.
        return list != null ? list : (ListView) main.findViewById(R.id.AllCustomersLV);
    }

    @Test
    public void suppliersReportListsTheChosenSupplierAndOpensItsDetails() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 4);
        choose((Spinner) main.findViewById(R.id.supplierListinSuppliersSP), 1);
        search(main, 1);
        assertEquals("Meghna Traders|01911000002|orders@meghna.example|1850|", row(list(main), 0));

        ListView list = list(main);
        // Clicking with the adapter's own view for row 0 acts as a tap on that row, which opens
        // the details activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SupplierDetailsActivity details = next(main);
        String shown = texts(details.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Name: Meghna Traders\n"));
        assertTrue(shown, shown.contains("Contact person: Sumon Das\n"));
        assertTrue(shown, shown.contains("Balance: 1850\n"));
    }

    @Test
    public void sellInvoiceReportKeepsTheSalesThatMatchEveryFilter() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 5);
        choose((Spinner) main.findViewById(R.id.storeListSP), 0);
        choose((Spinner) main.findViewById(R.id.timeRangeSP), 0);
        search(main, 1);
        // today, in store 1: the sale of 3 days ago and the other store's are left out
        assertTrue(row(list(main), 0), row(list(main), 0).startsWith("SI00003|"));

        // Time-range position 3 is wide enough to take in the older sale. The lower-case name
        // filter then leaves a single row.
        choose((Spinner) main.findViewById(R.id.timeRangeSP), 3);
        ((EditText) main.findViewById(R.id.customer_NameET)).setText("ayesha");
        search(main, 1);
        assertTrue(row(list(main), 0), row(list(main), 0).startsWith("SI00001|"));
        assertTrue(row(list(main), 0), row(list(main), 0).endsWith("|900|Ayesha Rahman|Dhanmondi Store|"));

        // the second store in the list is store 3: no store 2 is left on the server
        choose((Spinner) main.findViewById(R.id.storeListSP), 1);
        ((EditText) main.findViewById(R.id.customer_NameET)).setText("");
        // Clearing the name field drops that filter, so the newly chosen store alone decides the
        // single row.
        search(main, 1);
        assertTrue(row(list(main), 0), row(list(main), 0).endsWith("|460|Imran Hossain|Gulshan Store|"));
    }

    @Test
    public void purchaseReportListsTheChosenSuppliersLines() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 6);
        choose((Spinner) main.findViewById(R.id.storeListSP), 0);
        choose((Spinner) main.findViewById(R.id.supplierListSP), 0);
        choose((Spinner) main.findViewById(R.id.timeRangeSP), 3);
        // the first supplier, Bengal Foods: its purchase in store 1, not the one in store 2
        search(main, 2);
        // The second column is left open with .* while every other column is matched exactly.
        assertTrue(row(list(main), 0), row(list(main), 0).matches("Miniket Rice 5kg\\|.*\\|Grocery\\|Pran\\|Dhanmondi Store\\|Bengal Foods Ltd\\|400\\|20\\|"));

        ((EditText) main.findViewById(R.id.Invoice_NoET)).setText("oil");
        // On this screen the invoice-number field narrows the list by product name, so "oil"
        // leaves only the oil line.
        search(main, 1);
        assertTrue(row(list(main), 0), row(list(main), 0).startsWith("Soybean Oil 1L|"));

        choose((Spinner) main.findViewById(R.id.storeListSP), 1);
        ((EditText) main.findViewById(R.id.Invoice_NoET)).setText("");
        search(main, 2);
        assertTrue(row(list(main), 0), row(list(main), 0).contains("|Gulshan Store|Bengal Foods Ltd|400|10|"));
    }

    @Test
    public void supplierPayableReportShowsTotalPaidAndDue() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 10);
        choose((Spinner) main.findViewById(R.id.storeListSP), 0);
        choose((Spinner) main.findViewById(R.id.supplierListSP), 0);
        choose((Spinner) main.findViewById(R.id.timeRangeSP), 3);
        search(main, 1);
        // The last three columns are total, paid and due: 12800 - 8000 = 4800.
        assertTrue(row(list(main), 0), row(list(main), 0).matches("PU1001\\|.*\\|Dhanmondi Store\\|12800\\|8000\\|4800\\|"));

        choose((Spinner) main.findViewById(R.id.storeListSP), 1);
        search(main, 1);
        assertTrue(row(list(main), 0), row(list(main), 0).matches("PU1004\\|.*\\|Gulshan Store\\|.*"));
    }

    @Test
    public void leavingAReportBeforeItsListsComeKeepsTheAppRunning() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 10);
        // The dashboard is opened while the payable report's spinner lists may still be loading.
        // Settling lets those answers arrive for a screen that is gone, and the title shows the
        // app kept running.
        openDrawerItem(main, 1);
        settle(25);
        assertEquals("Posspot | Dashboard", main.getTitle().toString());
    }

    @Test
    public void searchThatFindsNothingSaysSo() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 5);
        choose((Spinner) main.findViewById(R.id.timeRangeSP), 3);
        ((EditText) main.findViewById(R.id.Invoice_NoET)).setText("SI09999");
        // The button is clicked directly, because search would wait for a row count. The result is
        // read from the toast and from an empty adapter.
        main.findViewById(R.id.btnSearchInSellesInvoices).performClick();
        waitFor("the answer", () -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(main).getAdapter().getCount());
    }
}
