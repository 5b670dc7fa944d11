/*
 * Startup and formatting helpers. initializeApp brings up Firebase, reads the stored license to
 * configure networking and loads the PDF font; setupFirebaseCustomLogs relies on that Firebase
 * setup having run. reformatTimestamp parses a compact UTC stamp and renders it through formatDate
 * in the device's zone.
 */
package com.syvoto.mobile.igsmart.generics;

import com.google.firebase.FirebaseApp;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.firebase.crashlytics.KeyValueBuilder;

import android.content.Context;
import android.util.Log;

import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.networking.NetworkManager;
import com.syvoto.mobile.igsmart.pdf.IgSmartPdfBoxLoader;
import com.syvoto.mobile.igsmart.pdf.IgSmartPdfBoxLoader$FontType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AppInitializer
{
	public static void initializeApp(final Context context)
	{
		Log.d("AppInitializer", "initializeApp called!");

		// Firebase must be initialized first, since setupFirebaseCustomLogs later fetches the
		// default FirebaseApp.
		FirebaseApp.initializeApp(context);

		// The license read from storage is what NetworkManager is configured with, so the read
		// must come before setup.
		final var licenseModel = LicenseRepository.INSTANCE.readLicense(context);
		NetworkManager.INSTANCE.setup(licenseModel);

		IgSmartPdfBoxLoader.loadFont(context, IgSmartPdfBoxLoader$FontType.MONTSERRAT);
	}

	public static String formatDate(final Date date)
	{
		var dateFormatted = "";
		try
		{
			// Formats in the device's default locale and time zone; any exception while formatting
			// leaves the empty string.
			final DateFormat targetDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z", Locale.getDefault());
			targetDateFormat.setTimeZone(TimeZone.getDefault());
			dateFormatted = targetDateFormat.format(date);
		}
		catch (Exception e)
		{
			// Not handled
		}
		return dateFormatted;
	}

	/**
	 * Expects 14 digits followed by a literal Z. The Z is matched as text, and the digits are read
	 * as UTC. Null or unparseable input yields "".
	 */
	public static String reformatTimestamp(final String timestampText)
	{
		Date parsedDateTime = null;
		String reformattedTimestamp = "";
		try
		{
			final DateFormat targetDateFormat = new SimpleDateFormat("yyyyMMddHHmmss'Z'", Locale.getDefault());
			targetDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

			// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
			// rolls over into the next year instead of failing.
			parsedDateTime = targetDateFormat.parse(timestampText);
		}
		catch (Exception e)
		{
			// Not handled
		}

		try
		{
			if (parsedDateTime != null)
				reformattedTimestamp = formatDate(parsedDateTime);
		}
		catch (Exception ignored)
		{
			// Not handled
		}
		return reformattedTimestamp;
	}

	public static void setupFirebaseCustomLogs(final String customLog)
	{
		// FirebaseApp.getInstance needs initializeApp to have run first; a missing Crashlytics
		// component is reported as a NullPointerException.
		final var crashReporter = (FirebaseCrashlytics) FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
		if (crashReporter == null)
			throw new NullPointerException("FirebaseCrashlytics component is not present.");

		new SetupFirebaseCustomLogsLambda(customLog).invoke(new KeyValueBuilder(crashReporter));
	}
}
