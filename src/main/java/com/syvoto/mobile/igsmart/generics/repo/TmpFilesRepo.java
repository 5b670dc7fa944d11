package com.syvoto.mobile.igsmart.generics.repo;

import functions.SubDirFunction;

import repository.AppSubDir;

public final class TmpFilesRepo extends AppSubDir
{
	/**
	 * Shared instance for the TMP_FILES subdirectory, with short name "tmp_files".
	 */
	public static final TmpFilesRepo INSTANCE = new TmpFilesRepo(FileRepo$AppSubDir$TMP_FILES$1.INSTANCE, "tmp_files");

	public TmpFilesRepo(final SubDirFunction appSubDir,
	                    final String shortName) { super(appSubDir, shortName); }
}
