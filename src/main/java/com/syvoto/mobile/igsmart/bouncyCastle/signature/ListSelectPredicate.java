/*
 * Adapts a list check on signature items to a Predicate. Variant 0 delegates to
 * PAdESSignatureEngine.inList and any other variant to matchesList, both against the list given at
 * construction.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import java.util.List;
import java.util.function.Predicate;

import signing.SignatureItem;

public final class ListSelectPredicate implements Predicate {
    public final int variant;
    public final List list;

    public ListSelectPredicate(List list, int variant) {
        this.variant = variant;
        this.list = list;
    }

    @Override
    public final boolean test(Object obj) {
        return switch (variant) {
            case 0 -> PAdESSignatureEngine.inList(this.list, (SignatureItem) obj);
            default -> PAdESSignatureEngine.matchesList(this.list, (SignatureItem) obj);
        };
    }
}
