/*
 * Response type with no fields or methods, so it carries no data of its own.
 */
package com.syvoto.mobile.igsmart.networking.resp;

public final class SecurePinCertificateResp {
    public static final int $stable = 0;
}
