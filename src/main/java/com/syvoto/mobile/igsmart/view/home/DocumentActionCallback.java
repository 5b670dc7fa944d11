/*
 * Cleanup action for a Compose disposable effect. When the effect is disposed, it hands a stored
 * item to a callback, but only if the integer in the state holder's field c is nonzero; it then
 * sets the shared completed flag to true. When that integer is zero nothing is invoked and the
 * flag keeps its previous value. The kind given at construction decides which model type the item
 * is cast to.
 */
package com.syvoto.mobile.igsmart.view.home;

import androidx.compose.material.h0_2;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel;
import com.syvoto.mobile.igsmart.model.SignatureMaskModel;

public final class DocumentActionCallback implements DisposableEffectResult {
    /**
     * Must match the item's runtime type: 0 requires a SignatureMaskModel and any other value a
     * DocumentWithCertificateModel, or the cast in dispose throws ClassCastException.
     */
    public final int kind;
    public final M5.c_2 callback;
    public final MutableState completed;
    public final Object item;
    public final h0_2 stateHolder;

    public DocumentActionCallback(h0_2 stateHolder, M5.c_2 callback, Object item, MutableState completed, int kind) {
        this.kind = kind;
        this.stateHolder = stateHolder;
        this.callback = callback;
        this.item = item;
        this.completed = completed;
    }

    @Override
    public final void dispose() {
        // kind 0 carries a signature mask, any other kind a document
        switch (this.kind) {
            case 0:
                if (((Number) this.stateHolder.c.getValue()).intValue() != 0) {
                    this.callback.invoke((SignatureMaskModel) this.item);
                    this.completed.setValue(Boolean.TRUE);
                }
                return;
            default:
                if (((Number) this.stateHolder.c.getValue()).intValue() != 0) {
                    this.callback.invoke((DocumentWithCertificateModel) this.item);
                    this.completed.setValue(Boolean.TRUE);
                }
                return;
        }
    }
}
