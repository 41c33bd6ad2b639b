/*
 * Declares an empty class with no state or behaviour of its own.
 */
package com.android.tiku.architect.dataloader.base;

public class BaseDataLoader {
}
