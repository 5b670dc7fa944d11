/*
 * Wraps a context in an i.a_2 that carries the materialThemeOverlay resource read from the
 * attributes or the default style. It then applies the theme attribute from the same attribute set
 * to the wrapper's theme. The original context comes back unchanged when no overlay is set.
 */
package app.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.syvoto.mobile.igsmart.R;

public abstract class ThemeOverlayWrapper {

    public static final int[] MATERIAL_OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        int themeResId;
        TypedArray overlayAttributes = context.obtainStyledAttributes(set, MATERIAL_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = overlayAttributes.getResourceId(0, 0);
        overlayAttributes.recycle();
        // Skipping a context already wrapped with the same overlay id avoids stacking identical
        // wrappers.
        boolean alreadyWrapped = (context instanceof i.a_2) && ((i.a_2) context).a == resourceId;
        if (resourceId == 0 || alreadyWrapped) {
            return context;
        }
        i.a_2 wrapper = new i.a_2(context);
        wrapper.a = resourceId;
        // Theme attributes are read from the attribute set alone, without the default style.
        TypedArray themeAttributes = context.obtainStyledAttributes(set, THEME_ATTRS);
        int resourceId2 = themeAttributes.getResourceId(0, 0);
        int resourceId3 = themeAttributes.getResourceId(1, 0);
        themeAttributes.recycle();
        // android:theme takes precedence over the app's theme attribute; when neither is set, the
        // wrapper keeps only the overlay id.
        if (resourceId2 != 0) {
            themeResId = resourceId2;
        } else {
            themeResId = resourceId3;
        }
        if (themeResId != 0) {
            wrapper.getTheme().applyStyle(themeResId, true);
        }
        return wrapper;
    }
}
