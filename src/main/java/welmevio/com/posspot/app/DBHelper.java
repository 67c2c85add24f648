package welmevio.com.posspot.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import welmevio.com.posspot.modal.CartModal;

/**
 * The sale's local store: the cart, one row a batch, and the sale's customer and discount row,
 * kept under the key "1". Values are kept as the pages give them, as text.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "posspot.db";
    private static final String CART_TABLE = "add_to_cart";
    private static final String CUSTOMER_TABLE = "customer_info";

    /** The cart's columns, in the order insertAdd_To_Cart and updateAddeedItem take them. */
    private static final String[] CART_COLUMNS = {"product_code", "product_name", "batch", "price",
            "stock", "qty", "discount", "promotion_id", "vat", "total_taka", "default_discount",
            "default_vat", "discount_type", "stock_id", "cat_id", "subcat_id", "brand_id", "unit_id",
            "store_from", "station_id", "original_price", "pro_id"};

    /** The customer row's columns, in the order insertCustomerInfo takes them. */
    private static final String[] CUSTOMER_COLUMNS = {"cid", "customer_id", "name", "type", "phone",
            "balance", "points", "discount_day", "discount_percent", "special_dis", "cus_dis",
            "pur_dis", "customer_code", "card_dis", "normal_sw", "cus_sw", "pur_sw", "card_sw",
            "grand_total"};

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CART_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(" TEXT, ", CART_COLUMNS) + " TEXT)");
        db.execSQL("CREATE TABLE " + CUSTOMER_TABLE + " (" + TextUtils.join(" TEXT, ", CUSTOMER_COLUMNS)
                + " TEXT, cart_total TEXT, PRIMARY KEY (cid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CUSTOMER_TABLE);
        onCreate(db);
    }

    private static ContentValues values(String[] columns, String[] row) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            values.put(columns[i], row[i]);
        }
        return values;
    }

    /** Adds a batch to the cart; the values come in the order of CART_COLUMNS. */
    public boolean insertAdd_To_Cart(String... row) {
        return getWritableDatabase().insert(CART_TABLE, null, values(CART_COLUMNS, row)) != -1;
    }

    /** Rewrites the cart row of the batch that the values name. */
    public boolean updateAddeedItem(String... row) {
        return getWritableDatabase().update(CART_TABLE, values(CART_COLUMNS, row), "batch = ?",
                new String[]{row[2]}) > 0;
    }

    /** Saves a row's edits, as the cart list makes them. */
    public boolean updateFromAdapter(String batch, String price, String qty, String vat,
                                     String discount, String totalTaka, String originalPrice) {
        ContentValues values = new ContentValues();
        values.put("price", price);
        values.put("qty", qty);
        values.put("vat", vat);
        values.put("discount", discount);
        values.put("total_taka", totalTaka);
        values.put("original_price", originalPrice);
        return getWritableDatabase().update(CART_TABLE, values, "batch = ?", new String[]{batch}) > 0;
    }

    /** How many cart rows hold this batch. */
    public int ifFoundBatch(String batch) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), CART_TABLE, "batch = ?",
                new String[]{batch});
    }

    /** The quantity in the cart of this batch, 0 when it is not there. */
    public int getProductQty(String batch) {
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT IFNULL(MAX(CAST(qty AS INTEGER)), 0) FROM " + CART_TABLE + " WHERE batch = ?", new String[]{batch});
    }

    public boolean deleteAddCategory(String batch) {
        return getWritableDatabase().delete(CART_TABLE, "batch = ?", new String[]{batch}) > 0;
    }

    /** The cart, in the order its rows were added. */
    public ArrayList<CartModal> getOverviewList() {
        ArrayList<CartModal> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(CART_TABLE, null, null, null, null, null, "id");
        while (c.moveToNext()) {
            CartModal row = new CartModal();
            row.setColumnId(c.getInt(c.getColumnIndexOrThrow("id")));
            row.setProductCode(c.getString(c.getColumnIndexOrThrow("product_code")));
            row.setProductName(c.getString(c.getColumnIndexOrThrow("product_name")));
            row.setSelectedBatch(c.getString(c.getColumnIndexOrThrow("batch")));
            row.setProductPrice(c.getString(c.getColumnIndexOrThrow("price")));
            row.setProductStock(c.getString(c.getColumnIndexOrThrow("stock")));
            row.setProductQty(c.getString(c.getColumnIndexOrThrow("qty")));
            row.setProductDiscount(c.getString(c.getColumnIndexOrThrow("discount")));
            row.setVat(c.getString(c.getColumnIndexOrThrow("vat")));
            row.setTotalTaka(c.getString(c.getColumnIndexOrThrow("total_taka")));
            row.setDefaultDiscount(c.getString(c.getColumnIndexOrThrow("default_discount")));
            row.setDefaultVat(c.getString(c.getColumnIndexOrThrow("default_vat")));
            row.setStock_id(c.getString(c.getColumnIndexOrThrow("stock_id")));
            list.add(row);
        }
        c.close();
        return list;
    }

    public int numberOfRowsAdd() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), CART_TABLE);
    }

    /** The sum of the cart rows' totals. */
    public String getTotalAmountInCart() {
        Cursor c = getReadableDatabase().rawQuery("SELECT IFNULL(SUM(total_taka), 0) FROM " + CART_TABLE, null);
        c.moveToFirst();
        String total = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(c.getDouble(0));
        c.close();
        return total;
    }

    /** Stores the picked customer, replacing the row; its grand and cart totals start as the given total. */
    public boolean insertCustomerInfo(String... row) {
        ContentValues values = values(CUSTOMER_COLUMNS, row);
        values.put("cart_total", row[CUSTOMER_COLUMNS.length - 1]);
        return getWritableDatabase().insertWithOnConflict(CUSTOMER_TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Saves the discount page's figures in the row, and makes the row when no customer was picked. */
    public boolean updateinsertCustomerInfo(String cid, String specialDis, String cusDis, String purDis,
                                            String cardDis, String grandTotal, String normalSw, String cusSw,
                                            String purSw, String cardSw, String cartTotal) {
        ContentValues values = values(new String[]{"special_dis", "cus_dis", "pur_dis", "card_dis",
                        "grand_total", "normal_sw", "cus_sw", "pur_sw", "card_sw", "cart_total"},
                new String[]{specialDis, cusDis, purDis, cardDis, grandTotal, normalSw, cusSw, purSw,
                        cardSw, cartTotal});
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(CUSTOMER_TABLE, values, "cid = ?", new String[]{cid}) > 0) {
            return true;
        }
        values.put("cid", cid);
        return db.insert(CUSTOMER_TABLE, null, values) != -1;
    }

    private String customerValue(String cid, String column, String none) {
        Cursor c = getReadableDatabase().query(CUSTOMER_TABLE, new String[]{column}, "cid = ?",
                new String[]{cid}, null, null, null);
        String value = c.moveToFirst() && !c.isNull(0) ? c.getString(0) : none;
        c.close();
        return value;
    }

    /** The id of the sale's customer, "0" when none was picked. */
    public String getCID(String cid) {
        return customerValue(cid, "customer_id", "0");
    }

    public String getCustomerID(int cid) {
        return getCID(String.valueOf(cid));
    }

    /** The amount to pay, as the discount page last saved it; the cart total when it saved none. */
    public String getGrandTotal() {
        return customerValue("1", "grand_total", getTotalAmountInCart());
    }

    /** Empties the cart and the customer row. */
    public void delete() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(CART_TABLE, null, null);
        db.delete(CUSTOMER_TABLE, null, null);
    }
}
