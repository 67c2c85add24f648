/*
 * A list of DrawerItem is bound to a RecyclerView, each cell showing the item's icon and title.
 * Each view holder sets its click listener once, when it is created. A click reports the holder's
 * current adapter position plus one to the listener set through setOnItemClickLister; with no
 * listener set, clicks are ignored.
 */
package welmevio.com.posspot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.DrawerItem;

/**
 * The drawer's grid of items. A click reports the item's position counted from 1, the way
 * MainActivity numbers them.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    private ArrayList<DrawerItem> mDrawerItemList;
    /**
     * The listener is optional and may be set after holders exist, since a click reads this field
     * only when it happens.
     */
    private OnItemSelecteListener mListener;

    public interface OnItemSelecteListener {
        void onItemSelected(View view, int position);
    }

    public DrawerAdapter(ArrayList<DrawerItem> drawerItemList) {
        mDrawerItemList = drawerItemList;
    }

    public void setOnItemClickLister(OnItemSelecteListener listener) {
        mListener = listener;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
        return new DrawerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        DrawerItem item = mDrawerItemList.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return mDrawerItemList.size();
    }

    class DrawerViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        DrawerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.drawerIconIV);
            title = (TextView) itemView.findViewById(R.id.drawerTitleTV);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Adding 1 turns the 0-based position into the 1-based number the listener
                        // expects: the third item reports 3. getAdapterPosition is read at click
                        // time, so it follows the item if the list shifts. It is -1, reported as
                        // 0, while the holder is being removed.
                        mListener.onItemSelected(v, getAdapterPosition() + 1);
                    }
                }
            });
        }
    }
}
