/*
 * Signable image model for an image already on the page. It passes all its placement values to the
 * base class and fixes its type as PRE_EXISTING. Its width and height getters turn a missing size
 * into 0.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType;

public final class PreExistingSignableImageObjectModel extends SignableImageObjectBaseModel {
    public static final int $stable = 0;

    private final SignableImageType.PRE_EXISTING type;

    public PreExistingSignableImageObjectModel(Bitmap bitmap, MaskType maskType, int pageNumber, RectF rect, String borderColor, int finalX, int finalY, float scaledFactorX, float scaledFactorY, int margin_x, int margin_y) {
        super(bitmap, maskType, pageNumber, rect, borderColor, finalX, finalY, scaledFactorX, scaledFactorY, false, margin_x, margin_y);

        this.type = SignableImageType.PRE_EXISTING.INSTANCE;
    }

    @Override
    public SignableImageType.PRE_EXISTING getType() {
        return this.type;
    }

    public final int getSignatureFieldWidth_2() {
        Integer signatureFieldWidth = this.getSignatureFieldWidth();
        // A null field width from the base class becomes 0, so callers get a plain int and never a
        // null unboxing error; the height getter below works the same way.
        return signatureFieldWidth != null ? signatureFieldWidth : 0;
    }

    public final int getSignatureFieldHeight_2() {
        Integer signatureFieldHeight = this.getSignatureFieldHeight();
        return signatureFieldHeight != null ? signatureFieldHeight : 0;
    }
}
