/*
 * Produces the values the app sends while signing in and authorizing: SHA-256 hex identifiers for
 * the app install and the device, a PKCE code verifier and its S256 challenge, OAuth authorize
 * URLs built from the LicenseModel endpoint and client id, and a base64 JSON device description.
 * The credential and Google URLs also carry the access token as a JWE whose AES key is derived
 * from the license's client secret; the mail URL omits it. A caller creates the verifier with
 * generateCodeVerifier and passes that same string to a login-URL method, which sends only its
 * challenge.
 */
package com.syvoto.mobile.igsmart.generics.repo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvoto.mobile.igsmart.generics.CryptoUtils;
import com.syvoto.mobile.igsmart.generics.Utils;
import com.syvoto.mobile.igsmart.generics.Utils.DeviceType;
import com.syvoto.mobile.igsmart.model.DeviceInfoModel;
import com.syvoto.mobile.igsmart.model.JwtUserPayload;
import com.syvoto.mobile.igsmart.model.LicenseModel;
import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import kotlin.text.StringsKt;

import repository.BaseRepository;

public final class AuthRepository extends BaseRepository
{
	public static final AuthRepository INSTANCE = new AuthRepository();

	private static final String TAG = "AuthRepository";

	private AuthRepository() { }

	/**
	 * Joins key and value with "###" and base64-encodes the UTF-8 bytes without padding or line
	 * breaks; for example key "a" and value "b" give "a###b", five bytes, which encode to
	 * "YSMjI2I".
	 */
	public String forgeRefreshToken(final String key,
	                                final String value)
	{ return Base64.encodeToString((key + "###" + value).getBytes(kotlin.text.Charsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP); }

	/**
	 * Hashes the device UUID, the first-install time in milliseconds and the package name,
	 * concatenated with no separator, and returns the 64-character lowercase hex SHA-256. Because
	 * the install time is part of the input, the value changes whenever firstInstallTime does, for
	 * example after reinstalling. Returns null when the package lookup fails.
	 */
	public String generateAppIdentifier(final Context context) throws Exception
	{
		final Long installTime;

		try
		{
			final var packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			installTime = packageInfo.firstInstallTime;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("Utils", "getInstallTime =>", e);
			return null;
		}

		if (installTime != null)
		{
			final var uuid = Utils.INSTANCE.getDeviceUuid(context).toString();
			final var bundle = context.getPackageName();

			final var bytes = (uuid + installTime + bundle).getBytes(kotlin.text.Charsets.UTF_8);
			return CryptoUtils.toHex(CryptoUtils.sha256(bytes));
		}

		return null;
	}

	/**
	 * Builds the authorize request for the credential scope, naming the credential and how many
	 * signatures it will be used for, with the access token passed as the JWE in the "at"
	 * parameter.
	 */
	public String generateAuthorizeUrl(final LicenseModel licenseModel,
	                                   final String credentialId,
	                                   final int numSignatures,
	                                   final String appRedirectUrl,
	                                   final String accessToken)
	{
		final var lang = Locale.getDefault().toLanguageTag();
		final String encodedAppRedirectUrl;
		try
		{ encodedAppRedirectUrl = URLEncoder.encode(appRedirectUrl, kotlin.text.Charsets.UTF_8.name()); }
		catch (UnsupportedEncodingException e)
		{ throw new RuntimeException(e); }
		final var gtoken = generateAccessTokenJWE(accessToken, licenseModel.getClientSecret());
		// getAuthority, getPath and getQuery return decoded text, so the builder's own
		// percent-encoding is undone: appendPath's escaped slash reads back as "/oauth2/authorize"
		// and the redirect URI stays escaped once, by URLEncoder. The returned string has no
		// scheme and starts with the endpoint authority.
		final var authorizeUrl = new Uri.Builder()
				.authority(licenseModel.getOauthEndpoint())
				.appendPath("oauth2/authorize")
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("client_id", licenseModel.getClientId())
				.appendQueryParameter("redirect_uri", encodedAppRedirectUrl)
				.appendQueryParameter("scope", "credential")
				.appendQueryParameter("lang", lang)
				.appendQueryParameter("credentialID", credentialId)
				.appendQueryParameter("numSignatures", String.valueOf(numSignatures))
				.appendQueryParameter("at", gtoken)
				.build();
		return authorizeUrl.getAuthority() + authorizeUrl.getPath() + '?' + authorizeUrl.getQuery();
	}

	/**
	 * Draws 32 bytes from a fresh SecureRandom and returns them as URL-safe base64 without
	 * padding: 256 bits at 6 bits per character rounds up to 43 characters.
	 */
	public String generateCodeVerifier()
	{
		synchronized (this)
		{
			final byte[] bytes = new byte[32];

			new SecureRandom().nextBytes(bytes);

			return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		}
	}

	/**
	 * SHA-256 hex of the device UUID, a slash and the app's label text; unlike
	 * generateAppIdentifier, the install time plays no part.
	 */
	public String generateDeviceIdentifier(final Context context)
	{
		final String uuid = Utils.INSTANCE.getDeviceUuid(context).toString();
		final String bundle = context.getString(context.getApplicationInfo().labelRes);

		final byte[] bytes = (uuid + '/' + bundle).getBytes(kotlin.text.Charsets.UTF_8);
		return CryptoUtils.toHex(CryptoUtils.sha256(bytes));
	}

	/**
	 * Same request as generateMailLoginUrl plus the access token JWE in "gtoken", which is the
	 * empty string if encryption failed. Only the S256 challenge is sent while the verifier stays
	 * with the caller; null comes back when SHA-256 is unavailable.
	 */
	public String generateGoogleLoginUrl(final LicenseModel licenseModel,
	                                     final String appRedirectUrl,
	                                     final String codeVerifier,
	                                     final String accessToken)
	{
		final var lang = Locale.getDefault().toLanguageTag();
		final var code_challenge = generateCodeChallenge(codeVerifier);

		final String encodedAppRedirectUrl;
		try
		{ encodedAppRedirectUrl = URLEncoder.encode(appRedirectUrl, kotlin.text.Charsets.UTF_8.name()); }
		catch (UnsupportedEncodingException e)
		{ throw new RuntimeException(e); }
		var gtoken = generateAccessTokenJWE(accessToken, licenseModel.getClientSecret());
		{
			if (code_challenge != null)
			{
				final var authorizeUrl = new Uri.Builder()
						.authority(licenseModel.getOauthEndpoint())
						.appendPath("oauth2/authorize")
						.appendQueryParameter("response_type", "code")
						.appendQueryParameter("client_id", licenseModel.getClientId())
						.appendQueryParameter("redirect_uri", encodedAppRedirectUrl)
						.appendQueryParameter("scope", "service openid")
						.appendQueryParameter("code_challenge", code_challenge)
						.appendQueryParameter("code_challenge_method", "S256")
						.appendQueryParameter("rm", "true")
						.appendQueryParameter("lang", lang)
						.appendQueryParameter("gtoken", gtoken)
						.build();
				return authorizeUrl.getAuthority() + authorizeUrl.getPath() + '?' + authorizeUrl.getQuery();
			}
			else return null;
		}
	}

	/**
	 * Authorize URL for the "service openid" scope with PKCE and rm=true but no access token;
	 * returns null when the challenge could not be computed. The string is assembled the same way
	 * as in generateAuthorizeUrl, without a scheme.
	 */
	public String generateMailLoginUrl(final LicenseModel licenseModel,
	                                   final String appRedirectUrl,
	                                   final String codeVerifier)
	{
		final var lang = Locale.getDefault().toLanguageTag();
		final var code_challenge = generateCodeChallenge(codeVerifier);

		final String encodedAppRedirectUrl;
		try
		{ encodedAppRedirectUrl = URLEncoder.encode(appRedirectUrl, kotlin.text.Charsets.UTF_8.name()); }
		catch (UnsupportedEncodingException e)
		{ throw new RuntimeException(e); }
		{
			if (code_challenge != null)
			{
				final var authorizeUrl = new Uri.Builder()
						.authority(licenseModel.getOauthEndpoint())
						.appendPath("oauth2/authorize")
						.appendQueryParameter("response_type", "code")
						.appendQueryParameter("client_id", licenseModel.getClientId())
						.appendQueryParameter("redirect_uri", encodedAppRedirectUrl)
						.appendQueryParameter("scope", "service openid")
						.appendQueryParameter("code_challenge", code_challenge)
						.appendQueryParameter("code_challenge_method", "S256")
						.appendQueryParameter("rm", "true")
						.appendQueryParameter("lang", lang)
						.build();
				return authorizeUrl.getAuthority() + authorizeUrl.getPath() + '?' + authorizeUrl.getQuery();
			}
			else return null;
		}
	}

	/**
	 * Collects the app, device and platform fields into a DeviceInfoModel whose last field is
	 * empty. Any exception in the whole body is logged and turns into a null result.
	 */
	public DeviceInfoModel getDeviceInfo(final Context context,
	                                     final LicenseModel licenseModel,
	                                     final String deviceId,
	                                     final String deviceToken)
	{
		try
		{
			String clientApplication = licenseModel.getCustomer();
			// A blank customer is treated like null and falls back to
			// "[UNKNOWN]".
			if (clientApplication != null && StringsKt.isBlank(clientApplication))
				clientApplication = null;
			if (clientApplication == null)
				clientApplication = "[UNKNOWN]";

			var appName = context.getString(context.getApplicationInfo().labelRes);
			String versionName = "";
			try
			{
				final var packageManager = context.getPackageManager();
				final var packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// If the version lookup throws, versionName stays the empty string and the rest of
				// the method still runs.
				versionName = packageInfo.versionName;
			}
			catch (Exception e)
			{
				Log.e("Utils", "getAppVersion =>", e);
			}
			final String appInfo = appName + '/' + versionName + '/' + clientApplication;

			final var manufacturer = Build.MANUFACTURER;
			final var model = Build.MODEL;
			// Avoids repeating the maker in the name: with manufacturer "M", model "M 1" stays "M
			// 1" while model "X2" becomes "M X2". The check is case-sensitive.
			final String name = model.startsWith(manufacturer)
			                    ? model
			                    : (manufacturer + ' ' + model);

			final DeviceType deviceType;
			// A status of 0 means the services are available on this device
			if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0)
				deviceType = DeviceType.ANDROID;
			else
			{
				Log.e("Utils", "isHmsAvailable: Huawei not supported yet!");
				// Devices without Play services are reported with DeviceType.UNKNOWN instead of
				// failing.
				deviceType = DeviceType.UNKNOWN;
			}
			final int platform = deviceType.getValue();
			final String os = "Android/" + Build.VERSION.RELEASE + '/' + model;
			return new DeviceInfoModel(deviceId, deviceToken, name, os, appInfo, platform, "");
		}
		catch (Exception e)
		{
			Log.e("LoginViewModel", "getDeviceInfo: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Serializes getDeviceInfo's result to JSON with Gson and encodes its UTF-8 bytes as URL-safe
	 * base64 without padding. If getDeviceInfo returned null, Gson writes the text "null", so the
	 * result is "bnVsbA" rather than null.
	 */
	public String getDeviceInfoBase64Str(final Context context,
	                                     final LicenseModel licenseModel,
	                                     final String deviceId,
	                                     final String deviceToken)
	{
		String deviceInfoStr;
		final var deviceInfoObj = getDeviceInfo(context, licenseModel, deviceId, deviceToken);
		final var deviceInfoJSon = new Gson().toJson(deviceInfoObj);
		deviceInfoStr = deviceInfoJSon.toString();
		deviceInfoStr = Base64.encodeToString(deviceInfoStr.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		return deviceInfoStr;
	}

	/**
	 * Reads only the payload JSON of the given token into JwtUserPayload; malformed JSON is
	 * swallowed and null is returned.
	 */
	public JwtUserPayload getJwtUserPayload(final SignedJWT signedJWT)
	{
		JwtUserPayload result = null;

		try
		{
			var jwtUserPayloadJSonString = signedJWT.getPayload().toString();
			result = new Gson().fromJson(jwtUserPayloadJSonString, JwtUserPayload.class);
		}
		catch (JsonSyntaxException ignored)
		{
		}

		return result;
	}

	/**
	 * Wraps the access token and an iat issue time in a JWT encrypted with A256KW key wrapping and
	 * A256GCM content encryption, then returns its compact serialization. On a JOSEException the
	 * result is the empty string rather than null.
	 */
	private String generateAccessTokenJWE(final String accessToken,
	                                      final String clientSecret)
	{
		String accessTokenJWT;
		{
			final var algorithm = JWEAlgorithm.A256KW; // KW: Key Wrap
			final var encryptionMethod = EncryptionMethod.A256GCM;
			final var keyManagementAlgorithm = algorithm.getName();
			if (keyManagementAlgorithm.equals(Algorithm.NONE.getName()))
				throw new IllegalArgumentException("The JWE algorithm \"alg\" cannot be \"none\"");
			if (encryptionMethod == null)
				throw new IllegalArgumentException("The encryption method \"enc\" parameter must not be null");

			final var header = new JWEHeader(algorithm, encryptionMethod, JOSEObjectType.JWT,
			                                 null, null, null,
			                                 null, null, null,
			                                 null, null, null,
			                                 null, null, null,
			                                 null, null, 0, null, null, null,
			                                 null, null);

			Map<String, Object> claimsSet = new LinkedHashMap<>();
			claimsSet.put("access_token", accessToken);
			claimsSet.put("iat", new Date());
			final var claimsBuilder = new JWTClaimsSet.Builder();
			claimsSet.forEach(claimsBuilder::claim);
			final var jwt = new EncryptedJWT(header, claimsBuilder.build());

			try
			{
				final byte[] clientSecretKey;
				try
				{
					// Hashing the client secret gives exactly 32 bytes, the 256-bit AES key length
					// A256KW needs, whatever the secret's length; a null secret throws here, is
					// logged and rethrown.
					clientSecretKey = CryptoUtils.sha256(clientSecret.getBytes(StandardCharsets.UTF_8));
				}
				catch (RuntimeException e)
				{
					Log.e("com.syvoto.mobile.igsmart.generics.b", "strToSHA256Bytes: ", e);
					throw e;
				}

				final var key256 = new SecretKeySpec(clientSecretKey, "AES");
				jwt.encrypt(new com.nimbusds.jose.crypto.AESEncrypter(key256));
				accessTokenJWT = jwt.serialize();
			}
			catch (JOSEException e)
			{
				Log.e(TAG, "access_token jwe error:", e);
				accessTokenJWT = "";
			}
		}
		return accessTokenJWT;
	}

	/**
	 * Returns the URL-safe, unpadded base64 of SHA-256 over the verifier's ASCII bytes, 43
	 * characters for the 32-byte digest. Null is returned only when SHA-256 is missing, and the
	 * URL builders then return null too.
	 */
	private String generateCodeChallenge(final String codeVerifier)
	{
		try
		{
			final var bytes = codeVerifier.getBytes(kotlin.text.Charsets.US_ASCII);
			final var messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.update(bytes, 0, bytes.length);
			final var digest = messageDigest.digest();

			return Base64.encodeToString(digest, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		}
		catch (NoSuchAlgorithmException e)
		{
			Log.e("LoginViewModel", "generateCodeChallenge: " + e.getMessage());
			return null;
		}
	}
}
