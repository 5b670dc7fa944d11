/*
 * Wraps Bouncy Castle's digest calculator lookup and falls back to SHA-1 when an identifier
 * carries no algorithm OID.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;

public final class DigestCalculatorProvider extends BcDigestCalculatorProvider {
    @Override
    public DigestCalculator get(AlgorithmIdentifier algorithm) throws OperatorCreationException {
        // A null algorithm argument fails on getAlgorithm, and any non-null OID goes straight to
        // the parent lookup.
        AlgorithmIdentifier _algorithm = algorithm.getAlgorithm() == null ? new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1) : algorithm;
        return super.get(_algorithm);
    }
}
