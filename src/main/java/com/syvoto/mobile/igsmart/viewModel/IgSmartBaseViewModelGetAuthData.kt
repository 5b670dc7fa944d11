/*
 * Suspending pass-through that returns UserRepository's stored authentication data for the
 * context, possibly null.
 */
package com.syvoto.mobile.igsmart.viewModel

import android.content.Context
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.AuthData

suspend fun getAuthData(context: Context): AuthData? {
    return UserRepository.getAuthData(context)
}
