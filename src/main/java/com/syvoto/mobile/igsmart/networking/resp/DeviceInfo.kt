/*
 * Holds one device record: identifiers, label, OS and app versions, push id, and integer type and
 * enabled values.
 */
package com.syvoto.mobile.igsmart.networking.resp

data class DeviceInfo(
    val cid: String,
    val cia: String,
    val label: String,
    val soVersion: String,
    val appVersion: String,
    val pushId: String,
    val clientType: Int,
    val enabled: Int,
    val id: String,
)
