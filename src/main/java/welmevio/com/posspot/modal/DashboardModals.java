/*
 * Holds the signed-in user's record as ten string fields, each stored exactly as its setter
 * receives it and null until set.
 */
package welmevio.com.posspot.modal;

/**
 * The signed-in user as the log-in answer gives it.
 */
public class DashboardModals {
    private String user_name;
    private String user_id;
    private String user_full_name;
    private String user_email;
    private String user_phone;
    private String store_id;
    private String store_name;
    private String station_id;
    private String station_name;
    /**
     * This is a string, not a boolean, so whatever text the setter gets is kept as it is. Nothing
     * here turns it into true or false.
     */
    private String logged_in;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Ids are strings here, so "1" and "01" are kept as different values.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_full_name(String user_full_name) {
        this.user_full_name = user_full_name;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public void setLogged_in(String logged_in) {
        this.logged_in = logged_in;
    }
}
