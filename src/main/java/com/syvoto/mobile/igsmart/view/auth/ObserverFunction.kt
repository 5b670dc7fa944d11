/*
 * Wraps a lambda as a LiveData Observer and passes each value straight to it, taking equality and
 * hash code from the wrapped callback.
 */
package com.syvoto.mobile.igsmart.view.auth

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunction<T>(private val kind: Int, private val callback: (T?) -> Unit) :
    Observer<T?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(value: T?) {
        callback(value)
    }

    /**
     * Any FunctionAdapter observer with the same delegate counts as equal, even if it is a
     * different wrapper instance.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
                    && callback == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode(): Int { return callback.hashCode() }

}
