/*
 * Maps enum constants to small fixed case numbers for three enums: PayMessage.Type,
 * CommonMessage.Type and DataFailType. Each array is sized to the enum's current number of
 * constants and indexed by ordinal. A switch can then branch on these numbers instead of on the
 * constants themselves.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.dataloader.base.DataFailType;

class HomeActivityForUnion$26 {
    /**
     * Each array slot holds the case number for that ordinal. For example, PAY_FAIL maps to 3, and
     * ordinals that are never assigned keep the default 0.
     */
    static final int[] $SwitchMap$com$android$tiku$architect$common$message$PayMessage$Type = new int[PayMessage.Type.values().length];
    static final int[] $SwitchMap$com$android$tiku$architect$common$message$CommonMessage$Type;
    static final int[] $SwitchMap$com$android$tiku$architect$dataloader$base$DataFailType;

    static {
        // Each assignment sits in its own try block. If a constant is absent from the enum at run
        // time, NoSuchFieldError is swallowed, that entry stays 0, and the remaining entries are
        // still filled.
        try {
            $SwitchMap$com$android$tiku$architect$common$message$PayMessage$Type[PayMessage.Type.PAY_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$android$tiku$architect$common$message$PayMessage$Type[PayMessage.Type.WX_PAY_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$android$tiku$architect$common$message$PayMessage$Type[PayMessage.Type.PAY_FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$android$tiku$architect$common$message$PayMessage$Type[PayMessage.Type.WX_PAY_FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The CommonMessage array is created after the PayMessage entries are filled, and its two
        // constants get cases 1 and 2.
        $SwitchMap$com$android$tiku$architect$common$message$CommonMessage$Type = new int[CommonMessage.Type.values().length];
        try {
            $SwitchMap$com$android$tiku$architect$common$message$CommonMessage$Type[CommonMessage.Type.ON_UPDATE_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$android$tiku$architect$common$message$CommonMessage$Type[CommonMessage.Type.ON_UPDATE_FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The DataFailType entries run from 1 to 3 in the order DATA_FAIL, DATA_EMPTY,
        // DATA_NO_NET.
        $SwitchMap$com$android$tiku$architect$dataloader$base$DataFailType = new int[DataFailType.values().length];
        try {
            $SwitchMap$com$android$tiku$architect$dataloader$base$DataFailType[DataFailType.DATA_FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$android$tiku$architect$dataloader$base$DataFailType[DataFailType.DATA_EMPTY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$android$tiku$architect$dataloader$base$DataFailType[DataFailType.DATA_NO_NET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
