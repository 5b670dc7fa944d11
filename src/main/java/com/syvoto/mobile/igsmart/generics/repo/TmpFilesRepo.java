/*
 * Binds AppSubDir to the short name "tmp_files" and to TmpFilesDirProvider as the shared INSTANCE;
 * all behavior is inherited.
 */
package com.syvoto.mobile.igsmart.generics.repo;

import kotlin.jvm.functions.Function1;

import repository.AppSubDir;

public final class TmpFilesRepo extends AppSubDir
{
	public static final TmpFilesRepo INSTANCE = new TmpFilesRepo(TmpFilesDirProvider.INSTANCE, "tmp_files");

	public TmpFilesRepo(final Function1 appSubDir,
	                    final String shortName) { super(appSubDir, shortName); }
}
