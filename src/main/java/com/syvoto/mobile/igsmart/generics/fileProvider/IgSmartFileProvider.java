package com.syvoto.mobile.igsmart.generics.fileProvider;

import provider.BaseFileProvider;

/**
 * Adds no behavior to BaseFileProvider; FLAGS_NONE is zero.
 */
public final class IgSmartFileProvider extends BaseFileProvider
{
	public static final int FLAGS_NONE = 0;
}
