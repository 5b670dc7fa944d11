/*
 * Acts as a Bouncy Castle Signer that computes only the digest locally and gets the signature
 * bytes from a remote signing call. init must be called first with a SignatureEngine, which
 * supplies the credential, the SAD string and the marker object. update then feeds document bytes
 * into the digest, and generateSignature finalizes the hash and forwards it Base64-encoded for
 * signing. Verification is not supported.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import com.syvoto.mobile.igsmart.model.CredentialModel;
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity;
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureMarker;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.util.encoders.Base64;

public final class AsyncDigestSigner implements Signer {
    private final Digest digest;
    private SignatureEngine signatureEngine;

    public AsyncDigestSigner(Digest digest) {
        this.digest = digest;
    }

    @Override
    public byte[] generateSignature() {
        byte[] hash = new byte[this.digest.getDigestSize()];
        this.digest.doFinal(hash, 0);
        SignatureMarker signatureMarker = this.signatureEngine.getSignHashInterface();
        String sad = this.signatureEngine.getSad();
        CredentialModel credentialModel = this.signatureEngine.getCredential();
        // The marker must be a BaseFileSignerActivity or the cast fails. The hash goes as a
        // one-element list of Base64 text, and the returned bytes are whatever signHash produces.
        return ((BaseFileSignerActivity) signatureMarker).getSignatureViewModel().signHash(credentialModel, this.signatureEngine, sad, Collections.singletonList(new String(Base64.encode(hash), StandardCharsets.UTF_8)));
    }

    @Override
    public void init(boolean forSigning, CipherParameters parameters) {
        // Any other parameter type is rejected here, and so is null, because instanceof is false
        // for it.
        if(parameters instanceof SignatureEngine) {
            this.signatureEngine = (SignatureEngine)parameters;
            this.reset();
        } else {
            throw new IllegalArgumentException("Signing requires SignatureEngine engine object");
        }
    }

    @Override
    public void reset() {
        this.digest.reset();
    }

    @Override
    public void update(byte b) {
        this.digest.update(b);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        this.digest.update(in, inOff, len);
    }

    @Override
    public boolean verifySignature(byte[] signature) {
        throw new IllegalStateException("DigestSigner: verifySignature not supported");
    }

    public Digest getDigest() {
        return this.digest;
    }
}
