/*
 * Binds AppSubDir to the short name "profile_pic" and to ProfilePicturesDirProvider, exposed as
 * the shared INSTANCE; all behavior comes from AppSubDir.
 */
package com.syvoto.mobile.igsmart.generics.repo;

import kotlin.jvm.functions.Function1;

import repository.AppSubDir;

public final class ProfilePictureRepo extends AppSubDir
{
	public static final ProfilePictureRepo INSTANCE = new ProfilePictureRepo(ProfilePicturesDirProvider.INSTANCE, "profile_pic");

	public ProfilePictureRepo(final Function1 appSubDir,
	                          final String shortName) { super(appSubDir, shortName); }
}
