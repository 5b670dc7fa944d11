/*
 * Login request that wraps the Google token form data and device details, with nodeId and
 * loginMask taking defaults.
 */
package com.syvoto.mobile.igsmart.networking.req

import com.syvoto.mobile.igsmart.model.DeviceInfoModel

data class LoginWithAccessTokenReq(
  val formData: LoginWithGoogleAccessTokenFormData,
  val loginType: Int?,
  val contextType: Int?,
  val nodeId: String? = null,
  val deviceInfo: DeviceInfoModel,
  val loginMask: Int = 0
)
