package com.evdavik.bookreading.Objects;

/**
 * A link shown in the MORE dialog: its name, the url it opens and its icon's drawable id.
 */
public class Divination {
    private String name;
    private String url;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
