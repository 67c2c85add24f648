package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The barcode scanner's screen. The camera and its decoder are a device that is not rebuilt here:
 * this stand-in takes the code ("product code-batch") in a text field, and its button hands it on
 * as the decoder's result would be, into the product page's field, then closes.
 */
public class ScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setTitle("Scan");
        final EditText scannedCodeET = (EditText) findViewById(R.id.scannedCodeET);
        Button scanBTN = (Button) findViewById(R.id.scanBTN);
        scanBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSelectProduct.ProductNameATV.setText(scannedCodeET.getText().toString().trim());
                finish();
            }
        });
    }
}
