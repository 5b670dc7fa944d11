/*
 * Acts as a Bouncy Castle Signer whose signature is at first just the digest of the bytes fed to
 * it, and which can later return externally supplied signature bytes instead. Once byteToSign is
 * set, update stops hashing and init stops resetting. Once signedBytes is non-empty,
 * generateSignature returns it without touching the digest.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;

public final class DigestSigner implements Signer {
    private final Digest digest;

    private byte[] signedBytes;

    private byte[] byteToSign;

    public DigestSigner(Digest digest) {
        this.digest = digest;
    }

    public byte[] generateSignature() {
        byte[] _signedBytes = this.signedBytes;
        // A null or empty signedBytes array falls through to hashing, so setting an empty array
        // has the same effect as setting none.
        if(_signedBytes != null && !(_signedBytes.length == 0)) {
            return _signedBytes;
        }
        byte[] hash = new byte[this.digest.getDigestSize()];
        this.digest.doFinal(hash, 0);
        // Stores the finished hash, which also stops later update and init calls from changing the
        // digest. doFinal leaves the digest reset.
        this.byteToSign = hash;
        return hash;
    }

    public byte[] getByteToSign() {
        return this.byteToSign;
    }

    public Digest getDigest() {
        return this.digest;
    }

    public byte[] getHashToSign() throws CryptoException, DataLengthException {
        return this.byteToSign;
    }

    public byte[] getSignedBytes() {
        return this.signedBytes;
    }

    public void init(boolean isSigning, CipherParameters parameters) {
        if(this.byteToSign == null) {
            this.reset();
        }

    }

    public void reset() {
        this.digest.reset();
    }

    public void setByteToSign(byte[] byteToSign) {
        this.byteToSign = byteToSign;
    }

    public void setSignedBytes(byte[] signedBytes) {
        this.signedBytes = signedBytes;
    }

    public void update(byte in) {
        if(this.byteToSign == null) {
            this.digest.update(in);
        }

    }

    public void update(byte[] in, int off, int len) {
        if(this.byteToSign == null) {
            this.digest.update(in, off, len);
        }

    }

    public boolean verifySignature(byte[] signature) {
        throw new IllegalStateException("DigestSigner: verifySignature not supported");
    }
}
