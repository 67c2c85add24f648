/*
 * Lists suppliers, one row each, showing name, phone, email and balance. getView reads from mlist,
 * the list passed to the constructor, and reuses recycled rows by overwriting every text field.
 */
package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.SuppliersModal;

public class SupplierViewsAdapter extends BaseAdapter{
    /**
     * Public, and set to the same list object as mlist, so changes made through either reference
     * appear in both.
     */
    public ArrayList<SuppliersModal> mStringFilterList;
    private LayoutInflater inflater;

    private ArrayList<SuppliersModal> mlist;
    private Activity activity;

    private Context context ;

    public SupplierViewsAdapter(Activity a, ArrayList<SuppliersModal> mlist) {
        activity = a;

        this.mlist = mlist;
        this.mStringFilterList = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's context is stored again on every call, while the inflater still comes from
        // the activity.
        context = parent.getContext();

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.suppliers_row_layout, null);

        SuppliersModal supplier = mlist.get(position);


        TextView nameSup, phoneSup, emailSup, duesSup;
         ImageView openIMG ;

        nameSup = (TextView) convertView.findViewById(R.id.NameSupTV);
        phoneSup = (TextView) convertView.findViewById(R.id.PhoneSupTV);
        emailSup = (TextView) convertView.findViewById(R.id.EmailSupTV);
        duesSup = (TextView) convertView.findViewById(R.id.DuesSupTV);
         // The image view is looked up but given no content here, so it shows whatever the row
         // layout defines.
         openIMG = (ImageView) convertView.findViewById(R.id.viewIMGSup);



        nameSup.setText(supplier.getSupplier_name());
        phoneSup.setText(supplier.getPhone());
        emailSup.setText(supplier.getEmail());
        // The balance is converted with String.valueOf before it is shown.
        duesSup.setText(String.valueOf(supplier.getBalance()));

        return convertView;
    }

}
