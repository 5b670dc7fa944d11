/*
 * Holds small helpers: platform codes for device types, a device UUID, a pixel-to-Dp conversion
 * for Compose, and a way to suspend until a LiveData holds usable data.
 */
package com.syvoto.mobile.igsmart.generics

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import java.util.UUID
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first

object Utils {
    enum class DeviceType(val value: Int) {
        UNKNOWN(0),
        ANDROID(2),
        ANDROID_HUAWEI(5)
    }

    fun getDeviceUuid(context: Context): UUID {
        return try {
            // A name-based UUID from the same ANDROID_ID bytes is the same on every call.
            UUID.nameUUIDFromBytes(
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                ).toByteArray(Charsets.UTF_8)
            )
        } catch (ex: Exception) {
            // If the lookup or the conversion throws, a new random UUID is returned, and it
            // differs on each call.
            UUID.randomUUID()
        }
    }

    @Composable
    fun toDp(value: Float): Dp {
        // The value is cut to an int first, so 2.7 px is converted as 2 px using the current
        // density.
        return with(LocalDensity.current) { value.toInt().toDp() }
    }

    //Wait for valid data from live data
    suspend fun <T> waitValidValue(liveData: LiveData<T>, mapper: (T) -> Any?): Any {
        // The mapper runs a second time on the matching element, and that second result is what
        // gets returned.
        var value: Any? = null

        // Collection stops at the first value the mapper turns into non-null.
        liveData.asFlow().first { mapper(it) != null }.let {
            value = mapper(it)
        }
        // The exception is thrown only if that second mapper call returns null.
        return value ?: throw Exception("awaitValue failed!")
    }
}
