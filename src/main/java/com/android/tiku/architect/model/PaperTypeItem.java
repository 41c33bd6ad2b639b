package com.android.tiku.architect.model;

/**
 * An item of the category's paper types, loaded with the category info.
 */
public class PaperTypeItem {
}
