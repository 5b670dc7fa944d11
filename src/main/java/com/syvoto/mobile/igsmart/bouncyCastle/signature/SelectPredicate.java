/*
 * Turns a fixed choice into a Predicate over signature items. Variant 0 delegates to
 * PAdESSignatureEngine.alwaysTrue and any other value to alwaysFalse; a non-SignatureItem argument
 * fails the cast.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import java.util.function.Predicate;

import signing.SignatureItem;

public final class SelectPredicate implements Predicate {
    public final int variant;

    public SelectPredicate(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean test(Object obj) {
        int variant = this.variant;
        SignatureItem signatureItem = (SignatureItem) obj;
        return switch (variant) {
            case 0 -> PAdESSignatureEngine.alwaysTrue(signatureItem);
            default -> PAdESSignatureEngine.alwaysFalse(signatureItem);
        };
    }
}
