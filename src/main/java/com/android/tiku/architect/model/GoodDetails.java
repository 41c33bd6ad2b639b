/*
 * Regular and sale price of one goods item.
 */
package com.android.tiku.architect.model;

/**
 * Prices of a goods item in yuan; a sale price of 0 means none.
 */
public class GoodDetails {
    public int price;
    public int salePrice;
}
