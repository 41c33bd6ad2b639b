package com.android.tiku.pharmacist.storage;

/**
 * Common base type for the storage singletons; holds no state.
 */
public class BaseStorage {
}
