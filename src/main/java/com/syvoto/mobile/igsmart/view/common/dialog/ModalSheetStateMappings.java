/*
 * Maps each ModalBottomSheetValue ordinal to a small int for switch dispatch: Hidden becomes 1 and
 * every other value stays 0.
 */
package com.syvoto.mobile.igsmart.view.common.dialog;

import androidx.compose.material.ModalBottomSheetValue;

public abstract class ModalSheetStateMappings {
    public static final int[] $SwitchMap$androidx$compose$material$ModalBottomSheetValue;

    static {
        int[] mapping = new int[ModalBottomSheetValue.values().length];
        // If Hidden is missing from the library at run time, the NoSuchFieldError is swallowed and
        // every entry stays 0.
        try {
            mapping[ModalBottomSheetValue.Hidden.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$material$ModalBottomSheetValue = mapping;
    }
}
