/*
 * Shapes a showcase target can take: a circle or a rounded rectangle.
 */
package com.syvoto.mobile.igsmart.model.showcase

sealed class TargetShape {
    object Circle : TargetShape()
    object RoundRectangle : TargetShape()
}
