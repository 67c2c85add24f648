/*
 * A plain text page is built from intent extras. Each DETAILS pair names an extra key and the
 * label shown before its value. The lines are joined into one TextView inside a ScrollView, so
 * long notes can scroll.
 */
package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A supplier's details, as the suppliers report hands them on in the extras.
 */
public class SupplierDetailsActivity extends AppCompatActivity {

    /**
     * Each pair is {extra key, label}, and the order here is the order of lines on screen. An
     * absent extra shows as the word "null", since getStringExtra returns null and StringBuilder
     * appends it as that word.
     */
    private static final String[][] DETAILS = {{"supplier_name", "Name"}, {"supplier_code", "Code"},
            {"contact_person", "Contact person"}, {"phone", "Phone"}, {"email", "Email"},
            {"addr_line_1", "Address"}, {"post_code", "Post code"}, {"vat_reg_no", "VAT reg. no"},
            {"stores", "Stores"}, {"balance", "Balance"}, {"note", "Note"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Supplier Details");
        StringBuilder details = new StringBuilder();
        for (String[] detail : DETAILS) {
            details.append(detail[1]).append(": ").append(getIntent().getStringExtra(detail[0])).append('\n');
        }
        TextView detailsTV = new TextView(this);
        detailsTV.setPadding(32, 32, 32, 32);
        detailsTV.setText(details);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(detailsTV);
        setContentView(scrollView);
    }
}
