package com.syvoto.mobile.igsmart.generics.repo;

import functions.SubDirFunction;

import repository.AppSubDir;

public final class SignaturePictureRepo extends AppSubDir
{
	/**
	 * Shared instance for the SIGNATURE_PICTURES subdirectory, with short name "signature_pic".
	 */
	public static final SignaturePictureRepo INSTANCE = new SignaturePictureRepo(FileRepo$AppSubDir$SIGNATURE_PICTURES$1.INSTANCE, "signature_pic");

	public SignaturePictureRepo(final SubDirFunction appSubDir,
	                            final String shortName) { super(appSubDir, shortName); }
}
