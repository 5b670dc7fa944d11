/*
 * Hex encoding, SHA-256 hashing and X.509 helpers. toX509Certificate turns a Bouncy Castle
 * certificate holder into a JCA certificate, and validateCertificatePath checks a chain of user,
 * intermediate and trusted certificate with PKIX. Both certificate methods log the checked
 * failures they catch and report them by returning null or false instead of throwing.
 */
package com.syvoto.mobile.igsmart.generics;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.crypto.digests.SHA256Digest;

public final class CryptoUtils
{
	private static final char[] HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray();
	public static final char[] HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray();

	/**
	 * Each byte becomes two lowercase digits, high nibble first, so the output is twice the input
	 * length; for example byte -1 gives "ff" and byte 10 gives "0a".
	 */
	public static String toHex(final byte[] bytes)
	{
		final var hex_string = new char[bytes.length * 2];

		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 0xFF maps negative bytes to 0–255, keeping both table indexes
			// non-negative.
			final int v = bytes[i] & 0xFF;
			hex_string[i * 2] = HEX_DIGITS_LOWER[v >>> 4];
			hex_string[i * 2 + 1] = HEX_DIGITS_LOWER[v & 0x0F];
		}

		return new String(hex_string);
	}

	/**
	 * Returns the 32-byte digest of the whole array, computed with Bouncy Castle's SHA256Digest.
	 */
	public static byte[] sha256(final byte[] bytes)
	{
		var digest = new SHA256Digest();
		var result = new byte[digest.getDigestSize()];

		digest.update(bytes, 0, bytes.length);
		digest.doFinal(result, 0);

		return result;
	}

	public static X509Certificate toX509Certificate(final X509CertificateHolder certificateRaw)
	{
		X509Certificate certificate = null;
		try
		{
			// On CertificateException the error is logged and null is returned, so callers must
			// check for null.
			certificate = new JcaX509CertificateConverter().getCertificate(certificateRaw);
		}
		catch (CertificateException e)
		{
			Log.e("com.syvoto.mobile.igsmart.generics.b", e.getMessage(), e);
		}
		return certificate;
	}

	/**
	 * Returns true only when usrCertCA chains through auxCA to trustCA; all three also go into a
	 * CertStore that the validator can search.
	 */
	public static boolean validateCertificatePath(final X509Certificate trustCA,
	                                              final X509Certificate auxCA,
	                                              final X509Certificate usrCertCA)
	{
		boolean result = false;

		try
		{
			final var certificateList_store = new ArrayList<X509Certificate>();
			final var certificateList_path = new ArrayList<X509Certificate>();

			certificateList_store.add(trustCA);
			certificateList_store.add(auxCA);
			certificateList_store.add(usrCertCA);

			final var certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificateList_store));

			final var cf = CertificateFactory.getInstance("X.509");

			// A CertPath lists the target certificate first, so the user certificate precedes the
			// intermediate, and the trust anchor stays out of the path.
			certificateList_path.add(usrCertCA);
			certificateList_path.add(auxCA);

			final CertPath certPath = cf.generateCertPath(certificateList_path);

			final Set<TrustAnchor> anchors = Collections.singleton(new TrustAnchor(trustCA, null));
			final var pxp = new PKIXParameters(anchors);
			// Revocation is not checked, so no CRL or OCSP lookup happens.
			pxp.setRevocationEnabled(false);
			pxp.addCertStore(certStore);
			{
				// Validate as of one second before the user certificate expires
				final Date date = new Date(usrCertCA.getNotAfter().getTime() - 1000);
				// Every certificate in the path must be valid at this instant rather than at the
				// current time.
				pxp.setDate(date);
			}

			var cpv = CertPathValidator.getInstance("PKIX");
			cpv.validate(certPath, pxp);

			Log.i("com.syvoto.mobile.igsmart.generics.b", "certificate path validated");

			result = true;
		}
		catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException e)
		{
			Log.e("com.syvoto.mobile.igsmart.generics.b", "CertStore", e);
		}
		catch (CertificateException e)
		{
			Log.e("com.syvoto.mobile.igsmart.generics.b", "CertificateFactory", e);
		}
		catch (CertPathValidatorException e)
		{
			// getIndex is the position in certPath: 0 for the user certificate, 1 for auxCA, or -1
			// when no single certificate is blamed.
			Log.e("com.syvoto.mobile.igsmart.generics.b", "validation failed on certificate number " + e.getIndex(), e);
		}
		return result;
	}
}
