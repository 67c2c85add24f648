/*
 * A list of items is served to a ListView. The subclass's row layout is inflated when no recycled
 * row is offered, and bind fills the row. show is the helper bind uses to set one TextView.
 */
package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Read-only list adapter of a report: one row layout, which the subclass fills from its item.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<T> mlist;
    private Activity activity;
    private int rowLayout;

    RowAdapter(Activity a, ArrayList<T> mlist, int rowLayout) {
        activity = a;
        this.mlist = mlist;
        this.rowLayout = rowLayout;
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
        // The position doubles as the id, so ids change whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on first use and kept.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is and bind writes over it. A subclass must therefore set
        // every view on every call, or text from an earlier item stays.
        if (convertView == null)
            convertView = inflater.inflate(rowLayout, null);
        bind(convertView, mlist.get(position));
        return convertView;
    }

    protected abstract void bind(View row, T item);

    static void show(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
