/*
 * Holds the values of one drawer row; NavDrawerListAdapter reads the title, icon resource and
 * count to fill that row, and hides the counter when the count is null.
 */
package com.meltedor.activity.navigation;

/**
 * One entry of the navigation drawer: its title, icon and an optional count.
 */
public class NavDrawerItem {

    private String title;
    private int icon;
    /**
     * Stays null when the two-argument constructor is used, which is how an entry shows no
     * counter.
     */
    private String count;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavDrawerItem(String title, int icon, String count) {
        this(title, icon);
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }
}
