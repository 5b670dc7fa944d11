/*
 * Turns the two shared offset states into a P.g_2 each time it is invoked; the receiver is not
 * read, so the result depends only on the latest X and Y values.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.MutableState

internal class SignatureImageOffsetBlock (
    private val viewOffsetXDelegate: MutableState<Float>,
    private val viewOffsetYDelegate: MutableState<Float>,
): Function1<P.b, P.g_2> {

    override fun invoke(receiver: P.b): P.g_2 {
        val offset = computeOffset(receiver)
        return P.g_2(offset)
    }

    private fun computeOffset(receiver: P.b): Long {
        //the stored offsets are rounded to whole values
        return Z1.f.a(
            O5.a_2.O(viewOffsetXDelegate.value),
            O5.a_2.O(viewOffsetYDelegate.value))
    }
}
