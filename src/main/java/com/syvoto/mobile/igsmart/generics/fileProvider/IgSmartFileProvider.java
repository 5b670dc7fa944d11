package com.syvoto.mobile.igsmart.generics.fileProvider;

import androidx.core.content.FileProvider;

/**
 * Adds no behavior to FileProvider; FLAGS_NONE is zero.
 */
public final class IgSmartFileProvider extends FileProvider
{
	public static final int FLAGS_NONE = 0;
}
