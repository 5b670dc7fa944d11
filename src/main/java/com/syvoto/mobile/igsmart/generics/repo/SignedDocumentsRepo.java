package com.syvoto.mobile.igsmart.generics.repo;

import functions.SubDirFunction;

import repository.AppSubDir;

public final class SignedDocumentsRepo extends AppSubDir
{
	/**
	 * Shared instance for the SIGNED_DOCUMENTS subdirectory, with short name "signed_docs".
	 */
	public static final SignedDocumentsRepo INSTANCE = new SignedDocumentsRepo(FileRepo$AppSubDir$SIGNED_DOCUMENTS$1.INSTANCE, "signed_docs");

	public SignedDocumentsRepo(final SubDirFunction appSubDir,
	                           final String shortName) { super(appSubDir, shortName); }
}
