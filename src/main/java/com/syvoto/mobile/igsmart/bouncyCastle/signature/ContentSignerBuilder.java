/*
 * Builds content signers whose Signer is a DigestSigner and keeps the last one created. The caller
 * can then read the computed hash or inject externally produced signature bytes around a Bouncy
 * Castle build. Unlike AsyncContentSignerBuilder, the digest comes from the algorithm identifier
 * the library passes to createSigner.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcContentSignerBuilder;

public final class ContentSignerBuilder extends BcContentSignerBuilder {
    private final AlgorithmIdentifier digAlgId;
    private DigestSigner digestSigner;
    private final AlgorithmIdentifier sigAlgId;

    public ContentSignerBuilder(AlgorithmIdentifier algorithmIdentifier, AlgorithmIdentifier algorithmIdentifier2) {
        super(algorithmIdentifier, algorithmIdentifier2);
        this.sigAlgId = algorithmIdentifier;
        this.digAlgId = algorithmIdentifier2;
    }

    @Override
    public Signer createSigner(AlgorithmIdentifier signatureAlgorithm, AlgorithmIdentifier digestAlgorithm) throws OperatorCreationException {
        ExtendedDigest digest = (ExtendedDigest)digestProvider.get(digestAlgorithm);
        // Each call replaces the stored signer, so getDigestSigner reflects only the most recent
        // build.
        return this.digestSigner = new DigestSigner(digest);
    }

    public final AlgorithmIdentifier getDigAlgId() {
        return this.digAlgId;
    }

    public final DigestSigner getDigestSigner() {
        return this.digestSigner;
    }

    public final AlgorithmIdentifier getSigAlgId() {
        return this.sigAlgId;
    }

    public final void setDigestSigner(DigestSigner digestSigner) {
        this.digestSigner = digestSigner;
    }
}
