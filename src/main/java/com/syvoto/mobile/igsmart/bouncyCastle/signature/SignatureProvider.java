/*
 * Abstract base for signing keys. Passing true to AsymmetricKeyParameter marks every subclass as a
 * private key.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public abstract class SignatureProvider extends AsymmetricKeyParameter {

    public static final int $stable = 0;

    public SignatureProvider() {
        super(true);
    }
}
