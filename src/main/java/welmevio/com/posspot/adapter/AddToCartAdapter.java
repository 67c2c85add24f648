/*
 * Shows the cart's CartModal items as editable rows of batch, quantity, price, discount and VAT,
 * each with a total, and writes changes through DBHelper. getView fills a row from its item and
 * computes a default discount and VAT into adapter fields. On a newly inflated row it also
 * attaches watchers to the quantity, price and discount fields. Each watcher computes in
 * onTextChanged. In afterTextChanged it shows the result, copies it into the row's CartModal
 * (except on the quantity watcher's over-stock path) and passes it to DBHelper.updateFromAdapter.
 * The watchers compute a total as price × quantity minus discount, plus that amount times the VAT
 * rate, and show it with at most two decimals.
 */
package welmevio.com.posspot.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import welmevio.com.posspot.R;
import welmevio.com.posspot.app.DBHelper;
import welmevio.com.posspot.modal.CartModal;

/**
 * Also the click listener for every row's delete button, which carries its row position in its
 * tag.
 */
public class AddToCartAdapter extends ArrayAdapter<CartModal> implements View.OnClickListener{


    /**
     * The same list is handed to ArrayAdapter and changed in place by deletes; refresh replaces
     * only this reference, so getCount and getItem are overridden to read it.
     */
    private ArrayList<CartModal> dataSet;
    /**
     * Used to build the confirmation and stock-out dialogs, the toasts and each DBHelper.
     */
    private Context context;

    /**
     * These fields are shared by every row, so they hold the values of whichever row was bound or
     * edited last. Each watcher reads the row's EditTexts again, and points the fields at its own
     * row's item (useRow), before computing.
     */
    private String
            SelectedBatch, TotalTaka,
            ProductName, ProductCode, ProductStock, ProductQty, inStock,
            newDiscount, newPrice, updatedQty, def_vat_amt,
            ProductPrice, ProductDiscount;
    /**
     * defaultVAT is a rate, so an item VAT of "15" gives 0.15; qtyCounter is the bound item's
     * quantity, which findProductDiscountAndID multiplies by.
     */
    private Double discountInPercent, defaultVAT, qtyCounter,
            priceAccordingToQuantity, totalTakaInSelectProductRow, est_price;
    /**
     * Last computed row total as text; getView shows it when a row binds, and the watchers show it
     * after each change.
     */
    private String totalTakaInSelectProductRowSTRNING = "0";
    /**
     * Discount in taka from the last "%" or "TK" parse, copied into ProductDiscount by the
     * parsers.
     */
    String finalDiscountInTaka = "0";
    /**
     * Third token of the default discount, or the text "null" when the default discount is "0".
     */
    private String ProductDiscountPromotionID, original_product_price;

    /**
     * Set by a confirmed delete and logged by getView.
     */
    private int DeletedPosition = -1;

    /**
     * Holds the raw default discount until a parser replaces it with a rate ("20 % 99" becomes
     * "0.2") or a flat amount; defaultDiscount keeps the raw form for the next parse.
     */
    private String discount = "0 % 0", defaultDiscount;
    /**
     * Item's default VAT as a percentage in text, such as "15".
     */
    private String def_vat = "0";
    private String oldQty;
    /**
     * Caches a row's views so a reused row view needs no findViewById; it is stored as the row
     * view's tag.
     */
    private static class ViewHolder {

        TextView ProductNameTV;
        TextView ProductsCodeTV;
        TextView InStockTV;
        TextView tolatTakaTV;
        ImageView deleteButton;
        EditText batchNoET;
        EditText qtyET;
        EditText priceET;
        EditText discET;
        EditText vatET;
        Button AddButon;
        // What the watchers fill: a fresh CartModal while the row binds, then the row's item.
        CartModal cartModal;
    }

    /**
     * Keeps its own reference to the list so deletes and refresh can work on it directly.
     */
    public AddToCartAdapter(Context context, ArrayList<CartModal> data) {
        super(context, R.layout.add_to_cart_row, data);
        this.dataSet = data;
        this.context=context;

    }

    @Override
    public void onClick(View v) {
        // The position is read when the button is clicked, and the Yes handler removes whatever
        // item is at that index when pressed.
        int position=(Integer) v.getTag();
        CartModal cartModal=getItem(position);

        // Only the delete button is handled; any other id falls through the switch.
        switch (v.getId())
        {
            case R.id.deleteBTN:

                new AlertDialog.Builder(context)
                        .setMessage("Are you sure you want to delete this item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The batch is read before removal because it is the key passed to
                                // the database delete.
                                SelectedBatch=dataSet.get(position).getSelectedBatch();
                                dataSet.remove(position);
                                DeletedPosition = position;

                                DBHelper db = new DBHelper(context);
                                // The result is only logged; the list item has already been
                                // removed whatever it returns.
                                boolean deleted = db.deleteAddCategory(SelectedBatch);
                                Log.e("Deleted",String.valueOf(deleted));

                                dialog.dismiss();
                                // Redraws the list so the rows after the removed one rebind with
                                // their new positions and tags.
                                loadListView();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                // Runs as soon as the dialog is shown, before either button is pressed; the list
                // only changes in the Yes handler.
                notifyDataSetChanged();

                break;
        }
    }

    /**
     * Invalidates and then reports a change, so the list view drops its rows and binds them again.
     */
    private void loadListView() {
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    // ** CART ADAPTER ** //

    private int lastPosition = -1;

    /**
     * Builds or reuses the row, computes the default discount, VAT and total from the item,
     * attaches watchers on a new row, and fills the views last. The setText calls in that fill
     * fire the watchers, which recompute from the row's text and save.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CartModal item = dataSet.get(position);

        // Check if an existing view is being reused, otherwise inflate the view. A row view keeps
        // the watchers it was made with, so it is reused only for the same item.
        final ViewHolder viewHolder; // view lookup cache stored in tag
        // Compares by reference: a view last bound to another CartModal instance, even one with
        // equal values, is not reused, and a fresh view is inflated.
        final boolean newRow = convertView == null || ((ViewHolder) convertView.getTag()).cartModal != item;

        if (newRow) {
            viewHolder= new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.add_to_cart_row, parent, false);

            viewHolder.ProductNameTV = convertView.findViewById(R.id.product_name_ATC_TV);
            viewHolder.ProductsCodeTV = convertView.findViewById(R.id.product_code_ATC_TV);
            viewHolder.InStockTV = convertView.findViewById(R.id.stock_ATC_TV);
            viewHolder.tolatTakaTV = convertView.findViewById(R.id.total_Taka_ATC_TV);
            viewHolder.deleteButton = convertView.findViewById(R.id.deleteBTN);
            viewHolder.batchNoET = convertView.findViewById(R.id.batch_ATC_ET);
            viewHolder.qtyET = convertView.findViewById(R.id.qty_ATC_ET);
            viewHolder.priceET = convertView.findViewById(R.id.price_ATC_ET);
            viewHolder.discET = convertView.findViewById(R.id.discount_ATC_ET);
            viewHolder.vatET = convertView.findViewById(R.id.vat_ATC_ET);
            viewHolder.AddButon = convertView.findViewById(R.id.addBTN);

            convertView.setTag(viewHolder);

        }
        else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        lastPosition = position;
        // A fresh CartModal takes the watchers' writes while the fields are filled below, so
        // binding does not change the list item; the last step of getView points this at the item.
        viewHolder.cartModal = new CartModal();

        // The tags are updated on every bind, so a reused row's delete removes the index the row
        // now shows.
        viewHolder.AddButon.setTag(position);
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(this);

        // DISCOUNT HERE //
        try{

            Log.e("DeletedPosition", String.valueOf(DeletedPosition));
            Log.e("Current position", String.valueOf(position));

            if (!dataSet.isEmpty()){
                discount = dataSet.get(position).getDefaultDiscount(); // discount
                defaultDiscount = discount;
                Log.e("Adptr position", String.valueOf(position));
                def_vat = dataSet.get(position).getDefaultVat();
                Log.e("Adptr vat", def_vat);

                // qtyCounter is set before findProductDiscountAndID, which multiplies by it; a
                // non-numeric quantity throws here and skips the rest of this block.
                qtyCounter = Double.valueOf(dataSet.get(position).getProductQty());
                ProductPrice = dataSet.get(position).getProductPrice();
                ProductCode = dataSet.get(position).getProductCode();
                ProductName = dataSet.get(position).getProductName();
                SelectedBatch = dataSet.get(position).getSelectedBatch();
                ProductStock = dataSet.get(position).getProductStock();
                ProductQty = dataSet.get(position).getProductQty();
                ProductDiscount = dataSet.get(position).getProductDiscount();
                // Replaces the ProductDiscount read from the item with the default discount in
                // taka, or with "0" when the default is "0".
                findProductDiscountAndID(defaultDiscount);

                // A VAT percentage of "15" gives a rate of 0.15.
                defaultVAT = Double.valueOf(def_vat)/100;

                // Formula for counting total Taka in every single select product row
                est_price = Double.valueOf(ProductPrice) - Double.valueOf(ProductDiscount);
                // VAT is charged on the price after discount: price 100, default "10 % 5", qty 1
                // and VAT 0.15 give a discount of 10.0, 90 × 0.15 = 13.5, and a total of 103.5.
                def_vat_amt = String.valueOf(defaultVAT * est_price);
                Double total_taka = est_price + Double.valueOf(def_vat_amt);
                // Locale.US keeps a dot as decimal separator on any device locale, so the text
                // parses back with Double.valueOf; "##.##" drops trailing zeros, so 103.50 shows
                // as "103.5".
                DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                totalTakaInSelectProductRowSTRNING = twoDForm.format(total_taka);
                TotalTaka = totalTakaInSelectProductRowSTRNING;

                // The VAT field shows the VAT amount in taka, not the percentage.
                viewHolder.vatET.setText(def_vat_amt);

                // On a reused row the watchers are already attached, so this call already runs the
                // discount watcher's recompute and save.
                viewHolder.discET.setText(ProductDiscount);

            }
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }

        // A new row view gets its watchers before its fields are filled below, so the setText calls
        // while binding also fire them. That recomputes the totals and writes the bound values
        // back to the database.
        if (newRow) viewHolder.qtyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Read before every change. While a row binds, qtyET is filled before InStockTV,
                // so this reads the stock text the row held before that fill.
                inStock = viewHolder.InStockTV.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // useRow runs first so that the discount parse and the VAT use this row's
                // defaults, not those of the row bound last.
                useRow(item);
                newPrice = viewHolder.priceET.getText().toString().trim();
                oldQty = viewHolder.qtyET.getText().toString().trim();
                updatedQty = viewHolder.qtyET.getText().toString().trim();
                SelectedBatch = viewHolder.batchNoET.getText().toString().trim();
                // An emptied quantity counts as 0 and zeroes the shown discount; that setText runs
                // the discount watcher, which recomputes and saves before this method goes on.
                if (updatedQty.length() == 0){
                    updatedQty = "0";
                    viewHolder.discET.setText("0");
                }
                if (newPrice.length() == 0){
                    newPrice = "0";
                }

                // Compared as numbers: qty 2, price 150, default "20 % 99" and VAT 0.15 give 300 −
                // 60 = 240, VAT 36.0 and total "276". Stock "5" with qty "6" takes the else
                // branch.
                if (Double.valueOf(inStock) >= Double.valueOf(updatedQty)){

                    findProductDiscountWhileEditing(defaultDiscount, updatedQty, newPrice);

                    // Gross amount before discount and VAT, saved with the total.
                    original_product_price = String.valueOf(Double.valueOf(newPrice) * Double.valueOf(updatedQty));

                    priceAccordingToQuantity = (Double.valueOf(newPrice) * Double.valueOf(updatedQty)) - Double.valueOf(ProductDiscount);
                    def_vat_amt = String.valueOf(defaultVAT * priceAccordingToQuantity);

                    totalTakaInSelectProductRow = priceAccordingToQuantity + Double.valueOf(def_vat_amt); // def_vat_in_taka

                    DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    totalTakaInSelectProductRowSTRNING = twoDForm.format(totalTakaInSelectProductRow);

                }
                else if (!inStock.equals("-1")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Stock Out!");
                    alertDialog.setMessage("Available product: " + inStock);
                    alertDialog.show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the same inStock and updatedQty that onTextChanged left, so this takes
                // the same branch.
                if (Double.valueOf(inStock) >= Double.valueOf(updatedQty)){

                    // These calls do not run this watcher again; the discount setText runs the
                    // discount watcher, which recomputes with the discount just shown and saves a
                    // second time.
                    viewHolder.tolatTakaTV.setText(totalTakaInSelectProductRowSTRNING);
                    viewHolder.vatET.setText(def_vat_amt);
                    viewHolder.discET.setText(ProductDiscount);

                    ProductQty = updatedQty;
                    TotalTaka = totalTakaInSelectProductRowSTRNING;
                    // During binding this is the throwaway CartModal; after binding it is the list
                    // item, so edits also update the cart list.
                    CartModal cartModal = viewHolder.cartModal;
                    cartModal.setProductName(ProductName);
                    cartModal.setProductCode(ProductCode);
                    cartModal.setProductStock(ProductStock);
                    cartModal.setTotalTaka(TotalTaka);
                    cartModal.setSelectedBatch(SelectedBatch);
                    cartModal.setProductQty(ProductQty);
                    cartModal.setProductPrice(newPrice);
                    cartModal.setProductDiscount(ProductDiscount);
                    cartModal.setVat(def_vat_amt);
                    cartModal.setOriginal_product_price(original_product_price);

                    // HERE IS DATABASE UPDATE EVENT
                    // Saved at once, not in the background: the fields it reads change when the next row binds.
                    DBHelper dbHelper = new DBHelper(context);
                    boolean dbUpdate = dbHelper.updateFromAdapter(
                            SelectedBatch,
                            newPrice,
                            ProductQty,
                            def_vat_amt, ProductDiscount, TotalTaka, original_product_price
                    );
                    inStock = "-1";
                }
                else {
                    // Over stock, the total shows 0 and quantity and total are saved as 0. Price,
                    // VAT, discount and gross keep their last computed values, and the row's
                    // CartModal is not updated.
                    viewHolder.tolatTakaTV.setText("0");

                    // UPDATED QTY into DATABASE //
                    // Saved at once, not in the background: the fields it reads change when the next row binds.
                    DBHelper dbHelper = new DBHelper(context);
                    boolean dbUpdate = dbHelper.updateFromAdapter(SelectedBatch, newPrice, "0", def_vat_amt,
                    ProductDiscount, "0", original_product_price);

                    updatedQty = "0";
                }
            }
        });

        // Same computation as the quantity watcher but with no stock check; an emptied price or
        // quantity counts as 0 and zeroes the shown discount.
        if (newRow) viewHolder.priceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                useRow(item);
                newPrice = viewHolder.priceET.getText().toString().trim();
                updatedQty = viewHolder.qtyET.getText().toString().trim();
                SelectedBatch = viewHolder.batchNoET.getText().toString().trim();
                if (updatedQty.length() == 0){
                    updatedQty = "0";
                    viewHolder.discET.setText("0");
                }
                if (newPrice.length() == 0){
                    newPrice = "0";
                    viewHolder.discET.setText("0");
                }

                // The discount is parsed again from the row's default on each price change, so
                // afterTextChanged puts the default discount back in place of a typed one.
                findProductDiscountWhileEditing(defaultDiscount, updatedQty, newPrice);

                original_product_price = String.valueOf(Double.valueOf(newPrice) * Double.valueOf(updatedQty));

                priceAccordingToQuantity = (Double.valueOf(newPrice) * Double.valueOf(updatedQty)) - Double.valueOf(ProductDiscount);
                def_vat_amt = String.valueOf(defaultVAT * priceAccordingToQuantity);

                totalTakaInSelectProductRow = priceAccordingToQuantity + Double.valueOf(def_vat_amt); // def_vat_in_taka

                DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                totalTakaInSelectProductRowSTRNING = twoDForm.format(totalTakaInSelectProductRow);
            }
            @Override
            public void afterTextChanged(Editable s) {

                // Unlike the quantity watcher, this one does not copy the gross price into the
                // CartModal, though the database call still gets original_product_price.
                viewHolder.tolatTakaTV.setText(totalTakaInSelectProductRowSTRNING);
                viewHolder.vatET.setText(def_vat_amt);
                viewHolder.discET.setText(ProductDiscount);

                ProductQty = updatedQty;
                TotalTaka = totalTakaInSelectProductRowSTRNING;
                CartModal cartModal = viewHolder.cartModal;
                cartModal.setProductName(ProductName);
                cartModal.setProductCode(ProductCode);
                cartModal.setProductStock(ProductStock);
                cartModal.setTotalTaka(TotalTaka);
                cartModal.setSelectedBatch(SelectedBatch);
                cartModal.setProductQty(ProductQty);
                cartModal.setProductPrice(newPrice);
                cartModal.setProductDiscount(ProductDiscount);
                cartModal.setVat(def_vat_amt);

                // HERE IS DATABASE UPDATE EVENT
                // Saved at once, not in the background: the fields it reads change when the next row binds.
                DBHelper dbHelper = new DBHelper(context);
                boolean dbUpdate = dbHelper.updateFromAdapter(SelectedBatch, newPrice, ProductQty, def_vat_amt,
                        ProductDiscount, TotalTaka, original_product_price);
            }
        });

        // Unlike the other two watchers, this one keeps the typed discount and does not parse the
        // default.
        if (newRow) viewHolder.discET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                useRow(item);
                newPrice = viewHolder.priceET.getText().toString().trim();
                newDiscount = viewHolder.discET.getText().toString().trim();
                updatedQty = viewHolder.qtyET.getText().toString().trim();
                SelectedBatch = viewHolder.batchNoET.getText().toString().trim();

                if (updatedQty.length() == 0){
                    updatedQty = "0";
                }
                if (newPrice.length() == 0){
                    newPrice = "0";
                }
                if (newDiscount.length() == 0){
                    newDiscount = "0";
                }

                // A typed discount is a flat taka amount taken off price × quantity before VAT,
                // with no percent parsing. It is what the row keeps.
                ProductDiscount = newDiscount;
                // Price 50, qty 3, discount "15" and VAT 0.1 give 150 − 15 = 135, VAT 13.5 and
                // total "148.5".
                priceAccordingToQuantity = (Double.valueOf(newPrice) * Double.valueOf(updatedQty)) - Double.valueOf(newDiscount);
                original_product_price = String.valueOf(Double.valueOf(newPrice) * Double.valueOf(updatedQty));
                def_vat_amt = String.valueOf(defaultVAT * priceAccordingToQuantity);

                totalTakaInSelectProductRow = priceAccordingToQuantity + Double.valueOf(def_vat_amt); // def_vat_in_taka

                DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                totalTakaInSelectProductRowSTRNING = twoDForm.format(totalTakaInSelectProductRow);
            }
            @Override
            public void afterTextChanged(Editable s) {

                // discET is not set here, so this watcher does not run itself again.
                viewHolder.tolatTakaTV.setText(totalTakaInSelectProductRowSTRNING);
                viewHolder.vatET.setText(def_vat_amt);

                ProductQty = updatedQty;
                TotalTaka = totalTakaInSelectProductRowSTRNING;
                CartModal cartModal = viewHolder.cartModal;
                cartModal.setProductName(ProductName);
                cartModal.setProductCode(ProductCode);
                cartModal.setProductStock(ProductStock);
                cartModal.setTotalTaka(TotalTaka);
                cartModal.setSelectedBatch(SelectedBatch);
                cartModal.setProductQty(ProductQty);
                cartModal.setProductPrice(newPrice);
                cartModal.setProductDiscount(ProductDiscount);
                cartModal.setVat(def_vat_amt);

                // HERE IS DATABASE UPDATE EVENT
                // Saved at once, not in the background: the fields it reads change when the next row binds.
                DBHelper dbHelper = new DBHelper(context);
                boolean dbUpdate = dbHelper.updateFromAdapter(SelectedBatch, newPrice, ProductQty, def_vat_amt,
                        ProductDiscount, TotalTaka, original_product_price);
            }
        });

        // Filled after the watchers exist. priceET comes last, so its watcher runs with quantity,
        // discount and batch in place and makes the last save of the bind.
        if (!dataSet.isEmpty()){
            // Shows the total computed earlier in this call; the watchers fired by the calls below
            // replace it with their own.
            viewHolder.tolatTakaTV.setText(totalTakaInSelectProductRowSTRNING);
            viewHolder.ProductNameTV.setText(dataSet.get(position).getProductName());
            viewHolder.qtyET.setText(dataSet.get(position).getProductQty());
            viewHolder.discET.setText(dataSet.get(position).getProductDiscount());
            viewHolder.ProductsCodeTV.setText(dataSet.get(position).getProductCode());
            viewHolder.InStockTV.setText(dataSet.get(position).getProductStock());
            viewHolder.batchNoET.setText(dataSet.get(position).getSelectedBatch());
            viewHolder.priceET.setText(dataSet.get(position).getProductPrice());
        }
        // From here, edits in this row write into the list item, and a later getView for this same
        // item may reuse the view.
        viewHolder.cartModal = item;

        return convertView;
    }

    /**
     * Points the shared fields at this row's name, code, stock, default discount, promotion and VAT,
     * before a watcher computes with them and saves them into the row.
     */
    private void useRow(CartModal item) {
        ProductName = item.getProductName();
        ProductCode = item.getProductCode();
        ProductStock = item.getProductStock();
        // Reset to the raw default because the parsers overwrite discount with a rate or amount
        // and read it back when the default is "0".
        discount = item.getDefaultDiscount();
        defaultDiscount = discount;
        // Same rate as getView derives, so "15" gives 0.15.
        defaultVAT = Double.valueOf(item.getDefaultVat()) / 100;
    }

    /**
     * Parses a default discount of the form "value type id" with whitespace between the parts,
     * such as "20 % 99". It needs at least three tokens, because split[2] is always read. For "%",
     * the discount in taka is qtyCounter × ProductPrice × value/100. For example, qty 2, price 150
     * and "20 % 99" give a rate of 0.2 and a discount of 60.0. For "TK", the value is used as a
     * flat taka amount. For "0", ProductDiscount takes the discount field, which getView (or, for an
     * edit, useRow) has just set to that same "0", and the promotion id becomes the text "null".
     */
    private void findProductDiscountAndID(String discountWithTypeID) {
        if (!discountWithTypeID.equals("0")){ // example 20 % 99

            // Splits on runs of whitespace, so "20 % 99" gives "20", "%" and "99".
            String[] split = discountWithTypeID.split("\\s+");
            String split_1 = split[0];
            String split_2 = split[1];
            String split_3 = split[2];

            if (split_2.equals("%")){
                discountInPercent = Double.valueOf(split_1.trim()) / 100;

                // discount now holds the rate, such as "0.2", while defaultDiscount keeps "20 %
                // 99".
                discount = String.valueOf(discountInPercent);
                ProductDiscountPromotionID = split_3.trim();

                finalDiscountInTaka = String.valueOf(qtyCounter * Double.valueOf(ProductPrice) * discountInPercent);

            }
            if (split_2.equals("TK")){
                // The toast appears on each parse of a "TK" discount, including when a row binds.
                Toast.makeText(context, "Got TAKA :"+split_2, Toast.LENGTH_LONG).show();
                discount = split_1.trim();
                ProductDiscountPromotionID = split_3.trim();

                // A "TK" value is taken as the amount itself, so "30 TK 4" gives a discount of
                // "30" for any quantity.
                finalDiscountInTaka = discount;
            }
            ProductDiscount = finalDiscountInTaka; // refresh discount Here

        }else {
            ProductDiscount = discount; // if no discount then default 0
            ProductDiscountPromotionID = "null";
        }
    }
    /**
     * Same parsing as findProductDiscountAndID, but the percent discount uses the quantity and
     * price typed into the row. For example, qty 3, price 50 and "10 % 7" give 3 × 50 × 0.1 =
     * 15.0. A "TK" discount stays flat whatever the quantity.
     */
    private void findProductDiscountWhileEditing(String discountWithTypeID, String QUANTITY, String PRICE) {
        if (!discountWithTypeID.equals("0")){ // NORMAL DISCOUNT, example 20 % 99

            String[] split = discountWithTypeID.split("\\s+");
            String split_1 = split[0];
            String split_2 = split[1];
            String split_3 = split[2];

            if (split_2.equals("%")){
                discountInPercent = Double.valueOf(split_1.trim()) / 100;

                discount = String.valueOf(discountInPercent);
                ProductDiscountPromotionID = split_3.trim();

                finalDiscountInTaka = String.valueOf(Double.valueOf(QUANTITY) * Double.valueOf(PRICE) * discountInPercent);

            }
            if (split_2.equals("TK")){
                // Shown each time the quantity or price watcher parses a "TK" default discount.
                Toast.makeText(context, "Got TAKA :"+split_2, Toast.LENGTH_LONG).show();
                discount = split_1.trim();
                ProductDiscountPromotionID = split_3.trim();

                finalDiscountInTaka = discount;
            }
            ProductDiscount = finalDiscountInTaka; // refresh discount Here

        }else {
            ProductDiscount = discount; // if no discount then default 0
            ProductDiscountPromotionID = "null";
        }
    }

    void runInBackground(){
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {

            }
        });
        background.start();
    }

    public void refresh(ArrayList<CartModal> data){
        // Only this reference changes; the list given to ArrayAdapter is kept, so ArrayAdapter
        // methods not overridden here still work on the old list.
        this.dataSet = data;
        notifyDataSetChanged();
    }

    // The rows are counted and taken from dataSet, which refresh may replace.
    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public CartModal getItem(int position) {
        // Reads dataSet, so onClick and the delete handler address the same list that getCount
        // counts.
        return dataSet.get(position);
    }
}
