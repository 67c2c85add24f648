/*
 * Checks the local sale row kept under key "1". Saving discounts before any customer pick creates
 * the row with customer "0". A pick sets the customer id and total, and a later discount save
 * changes only the grand total. A new pick replaces the customer, and delete clears the row so the
 * id reads "0" again.
 */
package welmevio.com.posspot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welmevio.com.posspot.app.DBHelper;

/** The sale's customer and discount row, kept under "1". */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    private void pick(String customerId, String total) {
        db.insertCustomerInfo("1", customerId, "Name", "Gold", "017", "0", "0", "0", "0", "0", "0", "0", "C" + customerId,
                "0", "2", "2", "2", "2", total);
    }

    private void saveDiscounts(String grandTotal) {
        db.updateinsertCustomerInfo("1", "10@50", "0@0", "0@0", "0@0", grandTotal, "1", "2", "2", "2", "500");
    }

    @Test
    public void discountPageMakesTheRowWithoutACustomerAndAPickReplacesIt() {
        assertEquals("0", db.getCID("1"));
        saveDiscounts("450");
        assertEquals("0", db.getCustomerID(1));
        assertEquals("450", db.getGrandTotal());

        pick("7", "500");
        assertEquals("7", db.getCID("1"));
        assertEquals("500", db.getGrandTotal());
        // After a pick, the discount save keeps customer 7 and moves only the grand total, from
        // 500 to 450.
        saveDiscounts("450");
        assertEquals("7", db.getCID("1"));
        assertEquals("450", db.getGrandTotal());
        pick("8", "500");
        assertEquals("8", db.getCID("1"));

        db.delete();
        assertEquals("0", db.getCID("1"));
    }
}
