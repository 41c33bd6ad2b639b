/*
 * Lazily created single shared loader with no members of its own beyond the singleton accessor;
 * everything else it offers comes from BaseDataLoader.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.dataloader.base.BaseDataLoader;

public class SampleDataLoader extends BaseDataLoader {
    private static SampleDataLoader sInstance;

    private SampleDataLoader() {
    }

    public static SampleDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new SampleDataLoader();
        }
        return sInstance;
    }

}
