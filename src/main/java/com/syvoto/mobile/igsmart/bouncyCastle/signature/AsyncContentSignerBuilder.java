/*
 * Plugs an AsyncDigestSigner into Bouncy Castle's content-signer building, so the resulting signer
 * hashes the data locally and sends the hash to an outside signing call instead of using a private
 * key.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcContentSignerBuilder;

public final class AsyncContentSignerBuilder extends BcContentSignerBuilder {
    private final AlgorithmIdentifier digAlgId;
    private final AlgorithmIdentifier sigAlgId;

    public AsyncContentSignerBuilder(AlgorithmIdentifier algorithmIdentifier, AlgorithmIdentifier algorithmIdentifier2) {
        super(algorithmIdentifier, algorithmIdentifier2);
        this.sigAlgId = algorithmIdentifier;
        this.digAlgId = algorithmIdentifier2;
    }

    @Override
    public Signer createSigner(AlgorithmIdentifier signatureAlgorithm, AlgorithmIdentifier digestAlgorithm) throws OperatorCreationException {
        // The digest is looked up from the identifier given to the constructor, and both arguments
        // the library passes in are ignored.
        ExtendedDigest digest = (ExtendedDigest)this.digestProvider.get(this.digAlgId);
        return (Signer)(new AsyncDigestSigner(digest));
    }
}
