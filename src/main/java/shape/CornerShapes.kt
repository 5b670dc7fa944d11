package shape

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/**
 * RoundedCornerShape(Dp) for Java callers (ThemeShapes): a Dp is a float on the Java side.
 */
object CornerShapes {
    @JvmStatic
    @JvmName("rounded")
    fun rounded(size: Dp): CornerBasedShape = RoundedCornerShape(size)
}
