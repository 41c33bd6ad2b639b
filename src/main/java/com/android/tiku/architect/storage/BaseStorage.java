/*
 * Empty common supertype for storage classes; it declares no members.
 */
package com.android.tiku.architect.storage;

public class BaseStorage {
}
