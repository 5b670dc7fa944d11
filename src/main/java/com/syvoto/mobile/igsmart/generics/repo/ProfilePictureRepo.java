package com.syvoto.mobile.igsmart.generics.repo;

import functions.SubDirFunction;

import repository.AppSubDir;

public final class ProfilePictureRepo extends AppSubDir
{
	/**
	 * Shared instance for the PROFILE_PICTURES subdirectory, with short name "profile_pic".
	 */
	public static final ProfilePictureRepo INSTANCE = new ProfilePictureRepo(FileRepo$AppSubDir$PROFILE_PICTURES$1.INSTANCE, "profile_pic");

	public ProfilePictureRepo(final SubDirFunction appSubDir,
	                          final String shortName) { super(appSubDir, shortName); }
}
