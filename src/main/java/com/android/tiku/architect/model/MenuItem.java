/*
 * Plain holder for one menu entry: a title, an int image value and a boolean flag, all public and
 * mutable after construction.
 */
package com.android.tiku.architect.model;

public class MenuItem {
    /**
     * The third argument is stored as isPro.
     */
    public MenuItem(String menuItemTitle, int menuItemImg, boolean isBtnShow) {
        this.menuItemTitle = menuItemTitle;
        this.menuItemImg = menuItemImg;
        this.isPro = isBtnShow;
    }

    public String menuItemTitle;
    public boolean isPro;
    public int menuItemImg;
}
