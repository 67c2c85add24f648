/*
 * Carries one customer record as twenty-two string fields with getters and setters and no logic.
 * Every value, including points, balance and the dates, is kept as the text it was given, and a
 * field stays null until it is set. The class declares no constructor, so Java's default
 * no-argument one creates an empty record.
 */
package welmevio.com.posspot.modal;

/**
 * One customer as the customer list gives it.
 */
public class Cutomers {
    /**
     * Ids are kept as text, not numbers, so they compare as strings: "10" and "010" are not equal.
     */
    private String id_customer;
    private String customer_code;
    private String customer_type_id;
    private String store_id;
    private String full_name;
    private String email;
    private String phone;
    private String gender;
    private String marital_status;
    private String spouse_name;
    /**
     * Dates are kept in whatever text form they arrive in, and nothing here parses or checks them.
     */
    private String birth_date;
    private String anniversary_date;
    private String profile_img;
    /**
     * Points and balance are strings. A caller computing with them must parse them, for example
     * with Double.parseDouble, and deal with a null or non-numeric value itself.
     */
    private String points;
    private String balance;
    private String dtt_add;
    private String uid_add;
    private String dtt_mod;
    private String uid_mod;
    private String status_id;
    private String version;
    private String customer_type_name;

    /**
     * Getters return the stored String itself. Strings cannot change, so a caller cannot alter the
     * record through the returned value.
     */
    public String getId_customer() {
        return id_customer;
    }

    public void setId_customer(String id_customer) {
        // this is needed because the parameter has the field's name. Without it, the parameter
        // would be assigned to itself and the field would stay null.
        this.id_customer = id_customer;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public void setCustomer_type_id(String customer_type_id) {
        this.customer_type_id = customer_type_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setSpouse_name(String spouse_name) {
        this.spouse_name = spouse_name;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setAnniversary_date(String anniversary_date) {
        this.anniversary_date = anniversary_date;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDtt_add(String dtt_add) {
        this.dtt_add = dtt_add;
    }

    public void setUid_add(String uid_add) {
        this.uid_add = uid_add;
    }

    public void setDtt_mod(String dtt_mod) {
        this.dtt_mod = dtt_mod;
    }

    public void setUid_mod(String uid_mod) {
        this.uid_mod = uid_mod;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCustomer_type_name() {
        return customer_type_name;
    }

    public void setCustomer_type_name(String customer_type_name) {
        this.customer_type_name = customer_type_name;
    }
}
