/*
 * Opens drawer items on the main screen by position and checks the list each one fills: stock
 * summary with its search field, customers, stock in and stock out reports, customer-wise sales
 * with a customer spinner, and supplier transactions. Each test waits for an exact row count, then
 * compares one row's text against a pipe-separated string.
 */
package welmevio.com.posspot;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** The drawer's screens that the first commit names but does not hold. */
public class DrawerScreensTest extends AppTestCase {

    /**
     * Waiting on an exact count gives the asynchronous load time to arrive and also checks its
     * size. The list is returned for reading rows.
     */
    private static ListView list(MainActivity main, int id, final int rows) throws Exception {
        final ListView list = (ListView) main.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void stockSummaryListsEachProductAndNarrowsByNameOrCode() throws Exception {
        MainActivity main = mainScreen();
        // Drawer items are chosen by position, so reordering the drawer changes which screen each
        // test opens.
        openDrawerItem(main, 2);
        assertEquals("Stock Summary", main.getTitle().toString());
        ListView list = list(main, R.id.stockSummaryLV, 4);
        // bought 40 + 3 of the milk's two batches, sold 2
        assertEquals("Full Cream Milk 1L|P300|41|", row(list, 2));

        ((EditText) main.findViewById(R.id.searchProductET)).setText("tea");
        // The search field filters the same list view, so the list reference taken earlier reads
        // the narrowed rows and the returned one can be ignored.
        list(main, R.id.stockSummaryLV, 1);
        assertEquals("Black Tea 400g|P400|27|", row(list, 0));
        ((EditText) main.findViewById(R.id.searchProductET)).setText("p1");
        // Lower-case "p1" finds code P100, so the search matches product codes as well as names,
        // regardless of case.
        list(main, R.id.stockSummaryLV, 1);
        assertEquals("Miniket Rice 5kg|P100|27|", row(list, 0));
    }

    @Test
    public void customersListsEachCustomer() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 3);
        ListView list = list(main, R.id.reportLV, 4);
        assertEquals("Ayesha Rahman|Gold|01811000001|500|", row(list, 0));
    }

    @Test
    public void stockInReportListsWhatThePurchasesBrought() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 7);
        assertEquals("Stock In Report", main.getTitle().toString());
        ListView list = list(main, R.id.reportLV, 7);
        assertEquals("Full Cream Milk 1L|" + backendDate(20, "10:30:00") + "|P300|M01|40|", row(list, 2));
    }

    @Test
    public void stockOutReportListsWhatTheSalesTook() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 8);
        assertEquals("Stock Out Report", main.getTitle().toString());
        ListView list = list(main, R.id.reportLV, 3);
        assertEquals("Miniket Rice 5kg|" + backendDate(2, "17:00:00") + "|P100|R02|1|", row(list, 1));
    }

    @Test
    public void customerWiseSellReportListsTheChosenCustomersSales() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 9);
        ListView list = list(main, R.id.reportLV, 1);
        assertEquals("SI00001|" + backendDate(3, "11:00:00") + "|900|Ayesha Rahman|Dhanmondi Store|", row(list, 0));

        final Spinner customers = (Spinner) main.findViewById(R.id.customerListSP);
        customers.setSelection(3);
        // The count is 1 both before and after the spinner change, so the wait also checks the
        // first invoice to see that the list actually reloaded.
        waitFor("Imran's sale", () -> list.getAdapter().getCount() == 1 && row(list, 0).startsWith("SI00002|"));
    }

    @Test
    public void supplierTransactionReportListsThePayments() throws Exception {
        MainActivity main = mainScreen();
        openDrawerItem(main, 11);
        ListView list = list(main, R.id.reportLV, 3);
        assertEquals("TRX503|" + backendDate(8, "16:00:00") + "|Meghna Traders|Dhanmondi Store|PU1003|1000|", row(list, 2));
    }
}
