/*
 * Builds a callable that writes the supplied access token under a fixed custom key on a
 * Crashlytics key builder.
 */
package com.syvoto.mobile.igsmart.generics

import com.google.firebase.crashlytics.KeyValueBuilder

class SetupFirebaseCustomLogsLambda(private val accessToken: String) : (KeyValueBuilder) -> Unit {

    override fun invoke(builder: KeyValueBuilder) {
        val accessToken = accessToken
        builder.key("ski", accessToken)
    }
}
