/*
 * Serves the app's HTTP calls from one in-memory JSON shop. The handle method reads the path, the
 * query and any form body, then calls answer while holding the server's lock. It wraps what comes
 * back, or a refusal's message with its status, under a response key; a JSON or runtime exception
 * becomes a 400. The constructor turns each dated record's days-ago and time into a full timestamp
 * counted back from today, so today's sales and date-filtered reports find records relative to the
 * current date. Stock on hand is not stored but recomputed from purchase lines minus sale lines,
 * so a recorded sale lowers it immediately.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the shop's back-end, which can't be had here: a small HTTP server on the JDK's own
 * server that answers the app's calls by path, whatever the host. It loads the shop from one seed
 * file (stubs/seed.json) and computes every answer from it and from the sales the app records.
 * Every body is JSON with a top-level "response"; a refused log-in answers 401 and a report that
 * finds nothing 404, so that the app takes its own error path.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.BackendServer -Dexec.args=8080
 */
public class BackendServer implements HttpHandler {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");

    private final JSONObject shop;
    private HttpServer server;

    /** A call the server refuses, with its HTTP status. */
    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public BackendServer(File seed) throws IOException, JSONException {
        shop = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        for (String dated : new String[]{"purchases", "supplier_payments", "sales"}) {
            for (JSONObject o : all(dated)) {
                o.put("date", LocalDate.now().minusDays(o.getInt("ago")).atTime(LocalTime.parse(o.getString("at"))).format(SHOWN));
            }
        }
    }

    /** Starts serving on this machine's loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(new File(System.getProperty("standin.seed", "stubs/seed.json")));
        System.out.println("Stand-in back-end on http://localhost:" + backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), params(exchange),
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = refusal.getMessage();
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] body;
        try {
            body = new JSONObject().put("response", answer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The query's parameters and, for a POST, the form's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String text = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            form.write(buffer, 0, n);
        }
        text = (text == null ? "" : text) + "&" + form.toString("UTF-8");
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private Object answer(String path, Map<String, String> p, String authorization) throws Refusal, JSONException {
        switch (path) {
            case "/api/authentication/check_user_auth":
                return user(p.get("userName"), p.get("passWorD"));
            case "/api/authentication/check_user_authentication":
                String[] credentials = authorization == null ? new String[0]
                        : new String(Base64.getDecoder().decode(authorization.replaceFirst("^Basic ", "")), StandardCharsets.UTF_8).split(":", 2);
                return user(credentials.length > 0 ? credentials[0] : null, credentials.length > 1 ? credentials[1] : null);
            case "/api/DP_api/daily_sale_reports":
                return dailySales();
            case "/api/DP_api/stores":
                return names("stores", "id_store", "store_name");
            case "/api/DP_api/suppliers":
                return names("suppliers", "id_supplier", "supplier_name");
            case "/api/DP_api/customer_view":
                return customers();
            case "/api/DP_api/supplier_details":
                return supplier(p);
            case "/api/DP_api/sell_reports":
            case "/api/DP_api/customer_wise_sell_reports":
                return sales(p);
            case "/api/DP_api/purchase_reports":
                return purchaseLines(p);
            case "/api/DP_api/supplier_payable_reports":
                return payables(p);
            case "/api/DP_api/supplier_transaction_reports":
                return payments();
            case "/api/DP_api/stock_summary":
                return stockSummary();
            case "/api/DP_api/stock_in_reports":
                return stockMoves("purchases");
            case "/api/DP_api/stock_out_reports":
                return stockMoves("sales");
            case "/api/sales_api/sale_products_auto_list":
                return batchesInStock(p);
            case "/api/sales_api/add_cart_for_sales":
                return cartRow(p);
            case "/api/sales_api/card_promotions":
                return cardPromotions();
            case "/api/sales_api/check_discount_sales":
                return discounts(p);
            case "/api/sales_api/complete_sale":
                return recordSale(p);
            default:
                throw new Refusal(404, "No such call: " + path);
        }
    }

    // ---- the shop's records

    private List<JSONObject> all(String records) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = shop.getJSONArray(records);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private JSONObject byId(String records, int id) throws JSONException {
        for (JSONObject o : all(records)) {
            if (o.getInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    private String name(String records, int id) throws JSONException {
        JSONObject o = byId(records, id);
        return o == null ? "" : o.getString(records.equals("customers") ? "full_name" : "name");
    }

    private static String money(double amount) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /** What the purchases brought in of a batch, less what the sales took out. */
    private int onHand(int stockId) throws JSONException {
        int qty = 0;
        for (String moves : new String[]{"purchases", "sales"}) {
            for (JSONObject move : all(moves)) {
                JSONArray lines = move.getJSONArray("lines");
                for (int i = 0; i < lines.length(); i++) {
                    if (lines.getJSONObject(i).getInt("stock_id") == stockId) {
                        qty += (moves.equals("sales") ? -1 : 1) * lines.getJSONObject(i).getInt("qty");
                    }
                }
            }
        }
        return qty;
    }

    private double purchaseTotal(JSONObject purchase) throws JSONException {
        double total = 0;
        JSONArray lines = purchase.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            total += line.getInt("qty") * byId("stock", line.getInt("stock_id")).getDouble("purchase_price");
        }
        return total;
    }

    private double paidOn(JSONObject purchase) throws JSONException {
        double paid = 0;
        for (JSONObject payment : all("supplier_payments")) {
            if (payment.getInt("purchase_id") == purchase.getInt("id")) {
                paid += payment.getDouble("amount");
            }
        }
        return paid;
    }

    private double saleTotal(JSONObject sale) throws JSONException {
        if (sale.has("total")) {
            return sale.getDouble("total");
        }
        double total = 0;
        JSONArray lines = sale.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            total += line.getInt("qty") * line.getDouble("price") - line.getDouble("discount") + line.getDouble("vat");
        }
        return total;
    }

    // ---- filters: an empty or missing parameter keeps every record

    private static boolean given(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).trim().isEmpty();
    }

    private static boolean sameId(Map<String, String> p, String key, int id) {
        return !given(p, key) || p.get(key).trim().equals(String.valueOf(id));
    }

    private static boolean contains(Map<String, String> p, String key, String text) {
        return !given(p, key) || text.toLowerCase(Locale.ROOT).contains(p.get(key).trim().toLowerCase(Locale.ROOT));
    }

    /** FromDate and ToDate as the report screens send them, "yyyy-M-d HH:mm:ss"; one that doesn't parse is no bound. */
    private static boolean inRange(Map<String, String> p, String date) {
        LocalDateTime at = LocalDateTime.parse(date, SHOWN);
        return !at.isBefore(bound(p, "FromDate", LocalDateTime.MIN)) && !at.isAfter(bound(p, "ToDate", LocalDateTime.MAX));
    }

    private static LocalDateTime bound(Map<String, String> p, String key, LocalDateTime none) {
        try {
            return given(p, key) ? LocalDateTime.parse(p.get(key).trim(), ASKED) : none;
        } catch (DateTimeParseException e) {
            return none;
        }
    }

    /** The customer that a call names, 0 (no customer) when it names none. */
    private static int customerId(Map<String, String> p) {
        return given(p, "customer_id") && p.get("customer_id").matches("\\d+") ? Integer.parseInt(p.get("customer_id")) : 0;
    }

    private static String invoiceNo(int saleId) {
        return String.format(Locale.ROOT, "SI%05d", saleId);
    }

    private static JSONArray found(JSONArray rows) throws Refusal {
        if (rows.length() == 0) {
            throw new Refusal(404, "No data found");
        }
        return rows;
    }

    // ---- the answers

    private JSONObject user(String userName, String password) throws Refusal, JSONException {
        for (JSONObject u : all("users")) {
            if (u.getString("user_name").equals(userName) && u.getString("password").equals(password)) {
                JSONObject station = byId("stations", u.getInt("station_id"));
                double stockValue = 0;
                for (JSONObject batch : all("stock")) {
                    stockValue += onHand(batch.getInt("id")) * batch.getDouble("purchase_price");
                }
                JSONObject account = shop.getJSONObject("account");
                JSONObject info = new JSONObject()
                        .put("total_stock", String.valueOf(Math.round(stockValue)))
                        .put("total_station", account.getString("total_station"))
                        .put("used_station", String.valueOf(all("stations").size()))
                        .put("total_store", account.getString("total_store"))
                        .put("used_store", String.valueOf(all("stores").size()))
                        .put("total_user", account.getString("total_user"))
                        .put("used_user", String.valueOf(all("users").size()));
                return new JSONObject()
                        .put("user_name", userName)
                        .put("user_id", u.getString("id"))
                        .put("user_full_name", u.getString("full_name"))
                        .put("user_email", u.getString("email"))
                        .put("user_phone", u.getString("phone"))
                        .put("store_id", u.getString("store_id"))
                        .put("store_name", name("stores", u.getInt("store_id")))
                        .put("station_id", station.getString("id"))
                        .put("station_name", station.getString("name"))
                        .put("station_acc_id", station.getString("acc_id"))
                        .put("logged_in", "1")
                        .put("info", info);
            }
        }
        throw new Refusal(401, "Wrong user name or password");
    }

    private JSONArray dailySales() throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        String today = LocalDate.now().toString();
        for (JSONObject store : all("stores")) {
            double amount = 0;
            boolean sold = false;
            for (JSONObject sale : all("sales")) {
                if (sale.getInt("store_id") == store.getInt("id") && sale.getString("date").startsWith(today)) {
                    amount += saleTotal(sale);
                    sold = true;
                }
            }
            if (sold) {
                rows.put(new JSONObject().put("store_name", store.getString("name")).put("amount", money(amount)));
            }
        }
        return found(rows);
    }

    private JSONArray names(String records, String idKey, String nameKey) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject o : all(records)) {
            rows.put(new JSONObject().put(idKey, o.getString("id")).put(nameKey, o.getString("name")));
        }
        return rows;
    }

    private JSONArray customers() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : all("customers")) {
            JSONObject row = new JSONObject()
                    .put("id_customer", c.getString("id"))
                    .put("customer_code", c.getString("code"))
                    .put("customer_type_id", c.getString("type_id"))
                    .put("customer_type_name", name("customer_types", c.getInt("type_id")))
                    .put("points", c.getString("points"))
                    .put("balance", c.getString("balance"))
                    .put("status_id", "1")
                    .put("version", "1");
            for (String key : new String[]{"store_id", "full_name", "email", "phone", "gender"}) {
                row.put(key, c.getString(key));
            }
            for (String key : new String[]{"marital_status", "spouse_name", "birth_date", "anniversary_date",
                    "profile_img", "dtt_add", "uid_add", "dtt_mod", "uid_mod"}) {
                row.put(key, "");
            }
            rows.put(row);
        }
        return rows;
    }

    private JSONArray supplier(Map<String, String> p) throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject s : all("suppliers")) {
            if (!sameId(p, "supplier_id", s.getInt("id"))) {
                continue;
            }
            double owed = 0;
            List<String> stores = new ArrayList<>();
            for (JSONObject purchase : all("purchases")) {
                if (purchase.getInt("supplier_id") == s.getInt("id") && sameId(p, "store_id", purchase.getInt("store_id"))) {
                    owed += purchaseTotal(purchase) - paidOn(purchase);
                    String store = name("stores", purchase.getInt("store_id"));
                    if (!stores.contains(store)) {
                        stores.add(store);
                    }
                }
            }
            JSONObject row = new JSONObject()
                    .put("id_supplier", s.getString("id"))
                    .put("supplier_code", s.getString("code"))
                    .put("supplier_name", s.getString("name"))
                    .put("addr_line_1", s.getString("address"))
                    .put("balance", money(owed))
                    .put("stores", String.join(", ", stores))
                    .put("status_id", "1")
                    .put("version", "1");
            for (String key : new String[]{"contact_person", "phone", "email", "post_code", "vat_reg_no", "note"}) {
                row.put(key, s.getString(key));
            }
            for (String key : new String[]{"div_id", "dist_id", "upz_id", "unn_id", "city_id", "area_id",
                    "profile_img", "dtt_add", "uid_add", "dtt_mod", "uid_mod"}) {
                row.put(key, "");
            }
            rows.put(row);
        }
        return found(rows);
    }

    private JSONArray sales(Map<String, String> p) throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject sale : all("sales")) {
            String invoice = invoiceNo(sale.getInt("id"));
            String customer = name("customers", sale.getInt("customer_id"));
            if (sameId(p, "store_id", sale.getInt("store_id")) && sameId(p, "customer_id", sale.getInt("customer_id"))
                    && inRange(p, sale.getString("date")) && contains(p, "invoice_no", invoice)
                    && contains(p, "customer_name", customer)) {
                rows.put(new JSONObject()
                        .put("sale_id", sale.getString("id"))
                        .put("invoice_no", invoice)
                        .put("sale_date", sale.getString("date"))
                        .put("total_amount", money(saleTotal(sale)))
                        .put("customer_name", customer)
                        .put("store_name", name("stores", sale.getInt("store_id"))));
            }
        }
        return found(rows);
    }

    private JSONArray purchaseLines(Map<String, String> p) throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject purchase : all("purchases")) {
            if (!sameId(p, "supplier_id", purchase.getInt("supplier_id")) || !sameId(p, "store_id", purchase.getInt("store_id"))
                    || !inRange(p, purchase.getString("date"))) {
                continue;
            }
            JSONArray lines = purchase.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject batch = byId("stock", lines.getJSONObject(i).getInt("stock_id"));
                JSONObject product = byId("products", batch.getInt("product_id"));
                if (contains(p, "product_name", product.getString("name"))) {
                    rows.put(new JSONObject()
                            .put("dtt_add", purchase.getString("date"))
                            .put("product_name", product.getString("name"))
                            .put("cat_name", name("categories", product.getInt("cat_id")))
                            .put("subcat_name", name("subcategories", product.getInt("subcat_id")))
                            .put("brand_name", name("brands", product.getInt("brand_id")))
                            .put("store_name", name("stores", purchase.getInt("store_id")))
                            .put("supplier_name", name("suppliers", purchase.getInt("supplier_id")))
                            .put("supplier_id", purchase.getString("supplier_id"))
                            .put("purchase_price", money(batch.getDouble("purchase_price")))
                            .put("qty", lines.getJSONObject(i).getString("qty")));
                }
            }
        }
        return found(rows);
    }

    private JSONArray payables(Map<String, String> p) throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject purchase : all("purchases")) {
            if (sameId(p, "supplier_id", purchase.getInt("supplier_id")) && sameId(p, "store_id", purchase.getInt("store_id"))
                    && inRange(p, purchase.getString("date"))) {
                double total = purchaseTotal(purchase);
                double paid = paidOn(purchase);
                rows.put(new JSONObject()
                        .put("invoice_no", purchase.getString("invoice_no"))
                        .put("dtt_add", purchase.getString("date"))
                        .put("store_id", purchase.getString("store_id"))
                        .put("store_name", name("stores", purchase.getInt("store_id")))
                        .put("supplier_name", name("suppliers", purchase.getInt("supplier_id")))
                        .put("tot_amt", money(total))
                        .put("paid_amt", money(paid))
                        .put("due_amt", money(total - paid)));
            }
        }
        return found(rows);
    }

    private JSONArray payments() throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject payment : all("supplier_payments")) {
            JSONObject purchase = byId("purchases", payment.getInt("purchase_id"));
            rows.put(new JSONObject()
                    .put("trx_no", payment.getString("trx_no"))
                    .put("dtt_trx", payment.getString("date"))
                    .put("supplier_name", name("suppliers", purchase.getInt("supplier_id")))
                    .put("store_name", name("stores", purchase.getInt("store_id")))
                    .put("invoice_no", purchase.getString("invoice_no"))
                    .put("tot_amount", money(payment.getDouble("amount"))));
        }
        return found(rows);
    }

    private JSONArray stockSummary() throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject product : all("products")) {
            int qty = 0;
            for (JSONObject batch : all("stock")) {
                if (batch.getInt("product_id") == product.getInt("id")) {
                    qty += onHand(batch.getInt("id"));
                }
            }
            rows.put(new JSONObject().put("product_name", product.getString("name"))
                    .put("product_code", product.getString("code")).put("qty", String.valueOf(qty)));
        }
        return found(rows);
    }

    /** Each line of the purchases (stock in) or of the sales (stock out). */
    private JSONArray stockMoves(String moves) throws Refusal, JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject move : all(moves)) {
            JSONArray lines = move.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject batch = byId("stock", lines.getJSONObject(i).getInt("stock_id"));
                JSONObject product = byId("products", batch.getInt("product_id"));
                rows.put(new JSONObject()
                        .put("dtt_add", move.getString("date"))
                        .put("id_product", product.getString("id"))
                        .put("product_code", product.getString("code"))
                        .put("product_name", product.getString("name"))
                        .put("batch_no", batch.getString("batch"))
                        .put("store_id", batch.getString("store_id"))
                        .put("qty", lines.getJSONObject(i).getString("qty")));
            }
        }
        return found(rows);
    }

    private JSONArray batchesInStock(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject batch : all("stock")) {
            JSONObject product = byId("products", batch.getInt("product_id"));
            if (sameId(p, "store_id", batch.getInt("store_id")) && onHand(batch.getInt("id")) > 0
                    && contains(p, "request", product.getString("code") + " " + product.getString("name"))) {
                rows.put(new JSONObject()
                        .put("id_product", product.getString("id"))
                        .put("product_code", product.getString("code"))
                        .put("product_name", product.getString("name"))
                        .put("batch_no", batch.getString("batch")));
            }
        }
        return rows;
    }

    /**
     * The stock row of one batch: product_name is "id-batch", or with acc_type "No" the scanned
     * "code-batch". With it, the product's promotion and the VAT percent that applies to it.
     */
    private JSONObject cartRow(Map<String, String> p) throws Refusal, JSONException {
        String asked = p.containsKey("product_name") ? p.get("product_name").trim() : "";
        int dash = asked.lastIndexOf('-');
        if (dash < 0) {
            throw new Refusal(400, "product_name is not <product>-<batch>");
        }
        boolean byCode = "No".equals(p.get("acc_type"));
        for (JSONObject batch : all("stock")) {
            JSONObject product = byId("products", batch.getInt("product_id"));
            String key = byCode ? product.getString("code") : product.getString("id");
            if (key.equals(asked.substring(0, dash)) && batch.getString("batch").equals(asked.substring(dash + 1))
                    && sameId(p, "store_ide", batch.getInt("store_id"))) {
                String discount = "0";
                String discountAmount = "0";
                for (JSONObject promotion : all("promotions")) {
                    if (promotion.getInt("product_id") == product.getInt("id")) {
                        discountAmount = money(promotion.getDouble("amount"));
                        discount = discountAmount + " " + promotion.getString("type") + " " + promotion.getString("id");
                    }
                }
                JSONObject row = new JSONObject()
                        .put("id_stock", batch.getString("id"))
                        .put("id_product", product.getString("id"))
                        .put("product_code", product.getString("code"))
                        .put("product_name", product.getString("name"))
                        .put("is_vatable", product.getBoolean("vatable") ? "1" : "0")
                        .put("store_id", batch.getString("store_id"))
                        .put("batch_no", batch.getString("batch"))
                        .put("total_qty", String.valueOf(onHand(batch.getInt("id"))))
                        .put("selling_price_est", money(batch.getDouble("selling_price")))
                        .put("discount_amt", discountAmount);
                for (String key2 : new String[]{"cat_id", "subcat_id", "brand_id", "unit_id"}) {
                    row.put(key2, product.getString(key2));
                }
                return new JSONObject()
                        .put("discount", discount)
                        .put("def_vat", product.getBoolean("vatable") ? shop.getString("vat_percent") : "0")
                        .put("data", new JSONArray().put(row));
            }
        }
        throw new Refusal(404, "No such batch in this store: " + asked);
    }

    private JSONArray cardPromotions() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject card : all("card_promotions")) {
            rows.put(new JSONObject()
                    .put("promotion_id", card.getString("id"))
                    .put("title", card.getString("title"))
                    .put("type_id", card.getString("type_id"))
                    .put("discount_rate", card.getString("rate")));
        }
        return rows;
    }

    /** The customer's type discount percent, and the purchase discount whose threshold the total reaches. */
    private JSONObject discounts(Map<String, String> p) throws JSONException {
        Object customerDiscount = JSONObject.NULL;
        JSONObject customer = byId("customers", customerId(p));
        if (customer != null) {
            customerDiscount = byId("customer_types", customer.getInt("type_id")).opt("discount");
        }
        double total = given(p, "tot_product_amt") ? Double.parseDouble(p.get("tot_product_amt")) : 0;
        JSONObject purchaseDiscount = new JSONObject().put("rate", "").put("amount", "");
        double reached = -1;
        for (JSONObject level : all("purchase_discounts")) {
            if (total >= level.getDouble("min_amount") && level.getDouble("min_amount") > reached) {
                reached = level.getDouble("min_amount");
                purchaseDiscount.put("rate", level.getString("rate")).put("amount", money(total * level.getDouble("rate") / 100));
            }
        }
        return new JSONObject().put("customer_dis", customerDiscount == null ? JSONObject.NULL : customerDiscount)
                .put("purchase_dis", purchaseDiscount);
    }

    /**
     * Records a sale that the payment page sends: its lines ("products", a JSON array of
     * {stock_id, qty, price, discount, vat}) lower the stock, and it gets the next invoice number.
     */
    private JSONObject recordSale(Map<String, String> p) throws Refusal, JSONException {
        JSONArray products = new JSONArray(p.get("products"));
        JSONArray lines = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject line = products.getJSONObject(i);
            if (line.getInt("qty") > onHand(line.getInt("stock_id"))) {
                throw new Refusal(409, "Stock unavailable for stock id " + line.getInt("stock_id"));
            }
            if (line.getInt("qty") > 0) {
                lines.put(line);
            }
        }
        if (lines.length() == 0) {
            throw new Refusal(400, "No products to sell");
        }
        int id = all("sales").size() + 1;
        JSONObject sale = new JSONObject()
                .put("id", id)
                .put("store_id", Integer.parseInt(p.get("store_id")))
                .put("customer_id", customerId(p))
                .put("date", LocalDateTime.now().format(SHOWN))
                .put("total", Double.parseDouble(p.get("grand_total")))
                .put("lines", lines);
        shop.getJSONArray("sales").put(sale);
        double paid = given(p, "paid_amount") ? Double.parseDouble(p.get("paid_amount")) : 0;
        return new JSONObject()
                .put("sale_id", String.valueOf(id))
                .put("invoice_no", invoiceNo(id))
                .put("total_amount", money(saleTotal(sale)))
                .put("paid_amount", money(paid))
                .put("change", money(paid - saleTotal(sale)));
    }
}
