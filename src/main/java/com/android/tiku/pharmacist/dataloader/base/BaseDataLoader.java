package com.android.tiku.pharmacist.dataloader.base;

/**
 * Empty base type; it declares no members.
 */
public class BaseDataLoader {
}
