package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import java.util.Hashtable;
import java.util.Map;

import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;

/**
 * BouncyCastle's standard signed attributes plus the given table; the signing-time attribute is
 * kept only when asked for (CAdES), and left out otherwise (PAdES carries the time in /M).
 */
public final class SignedAttributeTableGenerator extends DefaultSignedAttributeTableGenerator {
    private final boolean withSigningTime;

    public SignedAttributeTableGenerator(boolean withSigningTime, AttributeTable attributeTable) {
        super(attributeTable);
        this.withSigningTime = withSigningTime;
    }

    @Override
    protected Hashtable createStandardAttributeTable(Map parameters) {
        Hashtable table = super.createStandardAttributeTable(parameters);
        if (!withSigningTime) {
            table.remove(CMSAttributes.signingTime);
        }
        return table;
    }
}
