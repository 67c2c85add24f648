package welmevio.com.posspot.modal;

/**
 * One drawer entry: its icon, its title and its background colour.
 */
public class DrawerItem {
    private int icon;
    private String title;
    private int layoutBgColor;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLayoutBgColor(int layoutBgColor) {
        this.layoutBgColor = layoutBgColor;
    }
}
