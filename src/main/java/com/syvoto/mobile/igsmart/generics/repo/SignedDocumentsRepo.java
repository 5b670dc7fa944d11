/*
 * Binds AppSubDir to the short name "signed_docs" and to SignedDocumentsDirProvider, exposed as
 * the shared INSTANCE; all behavior comes from AppSubDir.
 */
package com.syvoto.mobile.igsmart.generics.repo;

import kotlin.jvm.functions.Function1;

import repository.AppSubDir;

public final class SignedDocumentsRepo extends AppSubDir
{
	public static final SignedDocumentsRepo INSTANCE = new SignedDocumentsRepo(SignedDocumentsDirProvider.INSTANCE, "signed_docs");

	public SignedDocumentsRepo(final Function1 appSubDir,
	                           final String shortName) { super(appSubDir, shortName); }
}
