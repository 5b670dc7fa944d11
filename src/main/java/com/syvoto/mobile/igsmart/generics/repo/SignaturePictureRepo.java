/*
 * Binds AppSubDir to the short name "signature_pic" and to SignaturePicturesDirProvider, exposed
 * as the shared INSTANCE; all behavior comes from AppSubDir.
 */
package com.syvoto.mobile.igsmart.generics.repo;

import kotlin.jvm.functions.Function1;

import repository.AppSubDir;

public final class SignaturePictureRepo extends AppSubDir
{
	public static final SignaturePictureRepo INSTANCE = new SignaturePictureRepo(SignaturePicturesDirProvider.INSTANCE, "signature_pic");

	public SignaturePictureRepo(final Function1 appSubDir,
	                            final String shortName) { super(appSubDir, shortName); }
}
