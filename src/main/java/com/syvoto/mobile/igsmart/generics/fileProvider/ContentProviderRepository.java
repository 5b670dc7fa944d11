/*
 * Turns a file into a shareable content URI through FileProvider, using the authority held in the
 * documents_provider_authority string resource.
 */
package com.syvoto.mobile.igsmart.generics.fileProvider;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.syvoto.mobile.igsmart.R;

import androidx.core.content.FileProvider;

import java.io.File;

import repository.BaseRepository;

public final class ContentProviderRepository extends BaseRepository
{
	public static final ContentProviderRepository INSTANCE = new ContentProviderRepository();

	private ContentProviderRepository() { }

	public Uri getUriForSharing(final File file,
	                            final Application application)
	{
		final String authority = application.getString(R.string.documents_provider_authority);
		Uri uri;
		try
		{
			// FileProvider throws IllegalArgumentException for a file outside its configured
			// paths; that case is logged and yields null.
			uri = FileProvider.getUriForFile(application.getApplicationContext(), authority, file);
		}
		catch (IllegalArgumentException e)
		{
			Log.e("IgSmartFileProvider", "getUriForSharing: ", e);
			uri = null;
		}
		return uri;
	}
}
