package welmevio.com.posspot.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list of suggestion texts, one row layout each.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    public CustomListAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }
}
