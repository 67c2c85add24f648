/*
 * Shows a searchable list of stock items with their name, code and quantity. The adapter keeps two
 * references: mStringFilterList stays on the list given to the constructor, while mlist is what
 * getCount, getItem and getView read. The filter searches mStringFilterList, then points mlist at
 * the matched copies and refreshes the view, so each new search starts from the full list rather
 * than narrowing the previous result.
 */
package welmevio.com.posspot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import welmevio.com.posspot.R;
import welmevio.com.posspot.modal.StockProduct;

public class StockSummaryAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private ValueFilter valueFilter;
    /**
     * Both start as the same list object; only publishResults later moves mlist to a different
     * list.
     */
    private ArrayList<StockProduct> mlist, mStringFilterList ;

     private Activity activity;

    public StockSummaryAdapter(Activity a, ArrayList<StockProduct> mlist) {
        activity = a;

        this.mlist = mlist;
        mStringFilterList = mlist;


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
        // Ids are positions in the current, possibly filtered, list, so the same product can get a
        // different id after a search.
        return position;
    }







    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row still holds the previous product's text, so all three fields are set
        // again below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.stock_product_layout, null);

         StockProduct product = mlist.get(position);


        TextView pNameTV, pCodeTV, pQntTV;


        pNameTV = (TextView) convertView.findViewById(R.id.product_nameTV);
        pCodeTV = (TextView) convertView.findViewById(R.id.product_codeTV);
        pQntTV = (TextView) convertView.findViewById(R.id.product_qntTV);





        pNameTV.setText(product.getProductName());
        pCodeTV.setText(product.getProductCode());
        pQntTV.setText(product.getProductQty());





        return convertView;
    }


    @Override
    public Filter getFilter() {
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on Filter's worker thread; it reads mStringFilterList but does not change it.
            FilterResults results = new FilterResults();
            if(constraint != null && constraint.length()>-1) {
                // Match by name first, then by code (case-insensitive)
                List<StockProduct> mFilList=new ArrayList<StockProduct>();
                for(int i=0; i<mStringFilterList.size(); i++){
                    // The else-if keeps a product that matches on both name and code from being
                    // added twice. For example, with "r" a product named "Rice" matches on its
                    // name, and one named "Oil" with code "R22" matches on its code. An empty
                    // constraint is contained in every string, so it returns all items.
                    if(mStringFilterList.get(i).getProductName().toUpperCase().contains(constraint.toString().toUpperCase())){

                        // Each match is a new StockProduct copied field by field, so changes made
                        // to a filtered item do not reach the source list.
                        mFilList.add(new StockProduct(
                                mStringFilterList.get(i).getProductName(),
                                mStringFilterList.get(i).getProductCode(),
                                mStringFilterList.get(i).getProductQty()
                        ));
                    }
                    else if(mStringFilterList.get(i).getProductCode().toUpperCase().contains(constraint.toString().toUpperCase())){
                        mFilList.add(new StockProduct(
                                mStringFilterList.get(i).getProductName(),
                                mStringFilterList.get(i).getProductCode(),
                                mStringFilterList.get(i).getProductQty()
                        ));
                    }

                }

                results.count=mFilList.size();
                results.values=mFilList;
            } else {
                // no constraint: the whole list is shown again
                results.count=mStringFilterList.size();
                results.values=new ArrayList<StockProduct>(mStringFilterList);
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because both branches of performFiltering store an ArrayList of
            // StockProduct.
            mlist = (ArrayList<StockProduct>) results.values;
            notifyDataSetChanged();
        }

    }

}
