/*
 * Carries a plain array of course ids, which may contain repeats.
 */
package com.android.tiku.architect.model;

public class TempClassForHotVedio {

    /**
     * courseIds : [21,26,17,21]
     */

    public int[] courseIds;

}
