/*
 * Draws the app's shared UI pieces: a text with one styled, clickable span, a pill-shaped button
 * with icon content, three text helpers that differ in default size, color, weight and spacing,
 * two top bars and a profile icon button. Each public function takes a composer plus two int
 * masks, changed and defaults; bit k of defaults marks argument k as defaulted, and changed
 * carries the caller's per-argument state in three-bit slots. Most functions fold both masks into
 * a local dirty mask. They then either call O() and skip when every slot reads unchanged, or fill
 * in defaults and call a library composable with repacked flags. Every function ends by asking t()
 * for a restart object and, if one comes back, storing in its d field an object built from the
 * current arguments, changed and defaults.
 */
package com.syvoto.mobile.igsmart.view.common;

import P.StatementAdapter;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.material.J_2;
import androidx.compose.material.i0_2;
import androidx.compose.material.t_2;
import androidx.compose.runtime.i_2;
import androidx.compose.runtime.j0_2;
import androidx.compose.runtime.j_2;
import androidx.compose.runtime.n_2;
import androidx.compose.ui.l_2;
import androidx.compose.ui.o_2;
import androidx.compose.ui.text.B_2;
import androidx.compose.ui.text.f;
import androidx.compose.ui.text.style.g_2;
import androidx.compose.ui.text.v_2;

import com.syvoto.mobile.igsmart.R;
import com.syvoto.mobile.igsmart.view.theme.ThemeColors;

import java.util.Locale;

import m3.GoogleSignInHelper;

import O5.ResourceUtils;

import p.e_2;

/**
 * Holds only static functions; the class is abstract and declares no fields, so it is never
 * instantiated and no state is shared between calls.
 */
public abstract class AppComposablesKt {
    /**
     * Renders text whose start..end span gets color, fontSize, the chosen weight and decoration
     * g_2.c, and is tagged "URI" with linkText as its value; clicks reach onClick through a cached
     * handler. Dirty slots are modifier 0, text 1, linkText 2, fontSize 3, color 4, isBold 5 and
     * onClick 6.
     */
    public static final void clickableLinkText(
        o_2 modifier,
        String text,
        String linkText,
        long fontSize,
        long color,
        boolean isBold,
        M5.a_2 onClick,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        // The calls below (W, f, e, g, h, J, e0, A, O, t) are made on n_2, so a composer of
        // another type throws ClassCastException at this cast.
        n_2 context = (n_2) composer;
        // Opens with this function's fixed key; the t() call at the end runs on both the skip and
        // the drawing path.
        context.W(199065306);
        // Bit flags recording which parameters changed since the last composition
        int defModifier = defaults & 1;
        int dirty;
        // Slot layout: argument k owns bits 3k+1 to 3k+3, so the masks are 14, 112, 896 and so on,
        // each eight times the last. A defaulted argument gets in-slot code 3 (6 for slot 0, 48
        // for slot 1). If the caller left the slot empty, the composer's check picks code 2 (4,
        // 32, ...) when it returns true and code 1 (2, 16, ...) when false. A slot the caller
        // already filled is kept as given.
        if (defModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (context.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= context.f(text) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= context.f(linkText) ? 256 : 128;
        }
        int defFontSize = defaults & 8;
        if (defFontSize != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= context.e(fontSize) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= context.e(color) ? 16384 : 8192;
        }
        int defFontBold = defaults & 32;
        if (defFontBold != 0) {
            dirty |= 196608;
        } else if ((458752 & changed) == 0) {
            dirty |= context.g(isBold) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((3670016 & changed) == 0) {
            dirty |= context.h(onClick) ? 1048576 : 524288;
        }
        // Skip when nothing changed and the composer allows skipping
        if ((2995931 & dirty) == 599186 && context.A()) {
            // The test above keeps bit 0 plus each slot's low and high bits and expects only the
            // low bits set: for seven slots that is 2+16+128+1024+8192+65536+524288 = 599186 under
            // mask 2995931. A defaulted slot (code 3) passes. A slot coded 2, or one with its high
            // bit set, sends the call to the drawing branch, and so does A() returning false.
            context.O();
        } else {
            // Defaults are filled in only in this branch and only for modifier, fontSize and
            // isBold; a defaulted text, linkText, color or onClick is used exactly as passed.
            if (defModifier != 0) {
                modifier = l_2.c;
            }
            if (defFontSize != 0) {
                fontSize = StatementAdapter.c;
            }
            if (defFontBold != 0) {
                isBold = false;
            }
            int start = kotlin.text.k_2.b0(text, linkText, 0, false, 6);
            // end is start plus linkText's length, so a start of 9 with linkText "terms" gives the
            // span 9 to 14.
            int end = linkText.length() + start;
            androidx.compose.ui.text.d_2 builder = new androidx.compose.ui.text.d_2();
            // The full text goes into the builder before the span style and the annotation are
            // laid over start..end.
            builder.a.append(text);
            g_2 decoration = g_2.c;
            // isBold picks weight l_2.f, otherwise l_2.d. This weight only enters the span style;
            // the style for the text as a whole is textStyle below.
            androidx.compose.ui.text.font.l_2 linkWeight = isBold ? androidx.compose.ui.text.font.l_2.f
                    : androidx.compose.ui.text.font.l_2.d;
            builder.a(
                new v_2(color, fontSize, linkWeight, null, null, null, null, 0L, null, null, null, 0L, decoration, null,
                        61432),
                start,
                end
            );
            // The same "URI" literal is given to the handler built below and is one of its change
            // keys, so the two literals must stay equal.
            builder.d.add(new androidx.compose.ui.text.c_2("URI", start, end, linkText));
            f annotatedText = builder.c();
            B_2 textStyle = new B_2(color, 0L, null, null, 3, 16744446);
            // Non-short-circuit | makes all three f() calls run every time, whatever the first one
            // returns.
            boolean handlerChanged = context.f(annotatedText) | context.f("URI") | context.f(onClick);
            Object clickHandler = context.J();
            // The handler from J() is reused across passes. A new TextKt$ClickableText$1$1 is
            // built and passed to e0 only when an input reports a change or J() returned the i_2.a
            // marker, so an unchanged onClick keeps the same handler object.
            if (handlerChanged || clickHandler == i_2.a) {
                clickHandler = new TextKt$ClickableText$1$1(annotatedText, "URI", onClick);
                context.e0(clickHandler);
            }
            // Modifier's slot 0 bits (mask 14) are shifted left by 3 into bits 4 to 6, slot 1 of
            // the callee, matching modifier's place as its second argument; no other argument
            // flags are passed.
            androidx.compose.foundation.text.c_2.d(
                annotatedText,
                modifier,
                textStyle,
                false,
                0,
                0,
                null,
                (M5.c_2) clickHandler,
                context,
                (dirty << 3) & 112,
                120
            );
        }
        // Runs after both branches, so the restart object is set up whether the body was skipped
        // or drawn; when t() returns null nothing is stored.
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            // Captures modifier, fontSize and isBold after their defaults were filled in, together
            // with the original changed and defaults masks.
            endRestartGroup.d = new TextKt$ClickableText$2(
                modifier,
                text,
                linkText,
                fontSize,
                color,
                isBold,
                onClick,
                changed,
                defaults
            );
        }
    }

    /**
     * Draws a button whose four corners are each p.c_2(50), colored from backgroundColorRes, with
     * a content lambda that receives iconRes, contentColorRes, text and the full dirty mask. Slots
     * are modifier 0, backgroundColorRes 1, contentColorRes 2, iconRes 3, text 4 and onClick 5;
     * the int arguments go through d(), text through f() and onClick through h().
     */
    public static final void roundedButtonWithIcon(
        o_2 modifier,
        int backgroundColorRes,
        int contentColorRes,
        int iconRes,
        String text,
        M5.a_2 onClick,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        n_2 context = (n_2) composer;
        context.W(-530865630);
        int defModifier = defaults & 1;
        int dirty;
        if (defModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (context.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= context.d(backgroundColorRes) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= context.d(contentColorRes) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= context.d(iconRes) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= context.f(text) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((458752 & changed) == 0) {
            dirty |= context.h(onClick) ? 131072 : 65536;
        }
        // Six-slot form of the skip test: 2+16+128+1024+8192+65536 = 74898 expected under mask
        // 374491. Only modifier has a default filled in below.
        if ((374491 & dirty) == 74898 && context.A()) {
            context.O();
        } else {
            if (defModifier != 0) {
                modifier = l_2.c;
            }
            w_2 contentPadding = androidx.compose.material.k_2.a;
            // The background resource id is resolved by GoogleSignInHelper.g with the composer,
            // and the result is passed with 0 and 14 to k_2.a to build the colors. contentColorRes
            // is not used here; it only reaches the content lambda.
            t_2 buttonColors = androidx.compose.material.k_2.a(GoogleSignInHelper.g(context, backgroundColorRes), context, 0,
                    14);
            e_2 baseShape = p.f.a;
            // Fully rounded corners (50 percent)
            p.c_2 corner = new p.c_2(50);
            // One corner object serves all four corners of the shape handed to the button.
            e_2 shape = new e_2(corner, corner, corner, corner);
            // Same caching rule as the link text: the ButtonKt$RoundedButtonWithIcon$1$1 wrapper
            // is rebuilt only when onClick reports a change or J() returns i_2.a.
            boolean handlerChanged = context.f(onClick);
            Object clickHandler = context.J();
            if (handlerChanged || clickHandler == i_2.a) {
                clickHandler = new ButtonKt$RoundedButtonWithIcon$1$1(onClick);
                context.e0(clickHandler);
            }
            // (dirty << 3) & 112 moves modifier's slot 0 flags into the callee's slot 1, where
            // modifier is the second argument.
            androidx.compose.material.d_2.c(
                (M5.a_2) clickHandler,
                modifier,
                false,
                null,
                null,
                shape,
                buttonColors,
                null,
                androidx.compose.runtime.internal.b.b(
                    41207858,
                    context,
                    new ButtonKt$RoundedButtonWithIcon$2(iconRes, dirty, contentColorRes, text)
                ),
                context,
                ((dirty << 3) & 112) | 805306368,
                348
            );
        }
        // Captures modifier after its default and the other arguments as passed.
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ButtonKt$RoundedButtonWithIcon$3(
                modifier,
                backgroundColorRes,
                contentColorRes,
                iconRes,
                text,
                onClick,
                changed,
                defaults
            );
        }
    }

    /**
     * Draws plain text in weight l_2.c. Slots are text 0, modifier 1, fontSize 2, color 3,
     * textAlign 4, maxLines 5, letterSpacing 6 and fontStyle 7. The defaults are fontSize from
     * R.dimen.text_small, color ThemeColors.color5, textAlign 5, maxLines Integer.MAX_VALUE,
     * letterSpacing c_2.v(0.2d) and fontStyle 0.
     */
    public static final void textLight(
        String text,
        o_2 modifier,
        long fontSize,
        long color,
        int textAlign,
        int maxLines,
        long letterSpacing,
        int fontStyle,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        n_2 context = (n_2) composer;
        context.W(413032035);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (context.f(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int defModifier = defaults & 2;
        if (defModifier != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= context.f(modifier) ? 32 : 16;
        }
        // Unlike the other slots, a defaulted fontSize, textAlign or fontStyle is marked code 1
        // (128, 8192 and 4194304) without calling e() or d(). Both branches below then clear these
        // three slots with -897, -57345 and -29360129, the complements of 896, 57344 and 29360128.
        if ((changed & 896) == 0) {
            dirty |= (defaults & 4) == 0 && context.e(fontSize) ? 256 : 128;
        }
        int defColor = defaults & 8;
        if (defColor != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= context.e(color) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            dirty |= (defaults & 16) == 0 && context.d(textAlign) ? 16384 : 8192;
        }
        int defMaxLines = defaults & 32;
        if (defMaxLines != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= context.d(maxLines) ? 131072 : 65536;
        }
        int defLetterSpacing = defaults & 64;
        if (defLetterSpacing != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= context.e(letterSpacing) ? 1048576 : 524288;
        }
        if ((changed & 29360128) == 0) {
            dirty |= (defaults & 128) == 0 && context.d(fontStyle) ? 8388608 : 4194304;
        }
        // Eight slots give 599186 + 4194304 = 4793490 expected under mask 23967451; a defaulted
        // fontSize, textAlign or fontStyle passes because code 1 reads as unchanged.
        if ((dirty & 23967451) == 4793490 && context.A()) {
            context.O();
        } else {
            context.Q();
            // Q() and s() bracket the default handling. When bit 0 of changed is set and z() is
            // false, no default is reassigned and the arguments are used as passed, with only the
            // three late-default slots cleared. Otherwise every defaulted argument gets its value
            // in the else branch.
            if ((changed & 1) != 0 && !context.z()) {
                context.O();
                if ((defaults & 4) != 0) {
                    dirty &= -897;
                }
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                }
                if ((defaults & 128) != 0) {
                    dirty &= -29360129;
                }
            } else {
                if (defModifier != 0) {
                    modifier = l_2.c;
                }
                if ((defaults & 4) != 0) {
                    // Reads the dimension text_small through ResourceUtils.A and combines it with
                    // the constant 4294967296L in c_2.B; the fontSize slot is then cleared as
                    // described above.
                    fontSize = com.google.common.util.concurrent.c_2.B(4294967296L, ResourceUtils.A(context, R.dimen.text_small));
                    dirty &= -897;
                }
                if (defColor != 0) {
                    color = ThemeColors.color5;
                }
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                    textAlign = 5;
                }
                if (defMaxLines != 0) {
                    maxLines = Integer.MAX_VALUE;
                }
                if (defLetterSpacing != 0) {
                    letterSpacing = com.google.common.util.concurrent.c_2.v(0.2d);
                }
                if ((defaults & 128) != 0) {
                    dirty &= -29360129;
                    fontStyle = 0;
                }
            }
            context.s();
            androidx.compose.ui.text.font.l_2 fontWeight = androidx.compose.ui.text.font.l_2.c;
            androidx.compose.ui.text.font.j_2 style = new androidx.compose.ui.text.font.j_2(fontStyle);
            androidx.compose.ui.text.style.f align = new androidx.compose.ui.text.style.f(textAlign);
            // Repacks dirty into i0_2.b's argument order. Text and modifier keep slots 0 and 1.
            // Color moves from slot 3 to slot 2 by >>3 and fontSize from slot 2 to slot 3 by <<3.
            // FontStyle moves from slot 7 to slot 4 by >>9, letterSpacing from slot 6 to slot 7 by
            // <<3, and textAlign from slot 4 to slot 9 by <<15.
            int shiftedDirty = dirty << 3;
            // 196608 marks slot 5, the constant weight, with code 3. In the second mask, maxLines
            // moves from bits 16–18 to bits 10–12 (slot 3, the fourteenth argument) by >>6, and 48
            // marks slot 1, the constant 2, with code 3.
            i0_2.b(
                text,
                modifier,
                color,
                fontSize,
                style,
                fontWeight,
                null,
                letterSpacing,
                null,
                align,
                0L,
                2,
                false,
                maxLines,
                null,
                null,
                context,
                (dirty & 14) | 196608 | (dirty & 112) | ((dirty >> 3) & 896) | (shiftedDirty & 7168) | ((dirty >> 9) & 57344) | (shiftedDirty & 29360128) | ((dirty << 15) & 1879048192),
                ((dirty >> 6) & 7168) | 48,
                54592
            );
        }
        // Captures the resolved argument values with the original changed and defaults masks.
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new TextKt$TextLight$1(text, modifier, fontSize, color, textAlign, maxLines, letterSpacing, fontStyle, changed, defaults);
        }
    }

    /**
     * Same slot layout, defaults, late-default clearing and flag repacking as textLight; only the
     * weight and the default letterSpacing differ.
     */
    public static final void textNormal(
        String text,
        o_2 modifier,
        long fontSize,
        long color,
        int textAlign,
        int maxLines,
        long letterSpacing,
        int fontStyle,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        n_2 context = (n_2) composer;
        context.W(2024953500);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (context.f(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int defModifier = defaults & 2;
        if (defModifier != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= context.f(modifier) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= (defaults & 4) == 0 && context.e(fontSize) ? 256 : 128;
        }
        int defColor = defaults & 8;
        if (defColor != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= context.e(color) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            dirty |= (defaults & 16) == 0 && context.d(textAlign) ? 16384 : 8192;
        }
        int defMaxLines = defaults & 32;
        if (defMaxLines != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= context.d(maxLines) ? 131072 : 65536;
        }
        int defLetterSpacing = defaults & 64;
        if (defLetterSpacing != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= context.e(letterSpacing) ? 1048576 : 524288;
        }
        if ((changed & 29360128) == 0) {
            dirty |= (defaults & 128) == 0 && context.d(fontStyle) ? 8388608 : 4194304;
        }
        if ((dirty & 23967451) == 4793490 && context.A()) {
            context.O();
        } else {
            context.Q();
            if ((changed & 1) != 0 && !context.z()) {
                context.O();
                if ((defaults & 4) != 0) {
                    dirty &= -897;
                }
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                }
                if ((defaults & 128) != 0) {
                    dirty &= -29360129;
                }
            } else {
                if (defModifier != 0) {
                    modifier = l_2.c;
                }
                if ((defaults & 4) != 0) {
                    fontSize = com.google.common.util.concurrent.c_2.B(4294967296L, ResourceUtils.A(context, R.dimen.text_small));
                    dirty &= -897;
                }
                if (defColor != 0) {
                    color = ThemeColors.color5;
                }
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                    textAlign = 5;
                }
                if (defMaxLines != 0) {
                    maxLines = Integer.MAX_VALUE;
                }
                if (defLetterSpacing != 0) {
                    // Uses StatementAdapter.c, the same constant clickableLinkText takes as its
                    // default font size.
                    letterSpacing = StatementAdapter.c;
                }
                if ((defaults & 128) != 0) {
                    dirty &= -29360129;
                    fontStyle = 0;
                }
            }
            context.s();
            // Weight l_2.d, where textLight uses l_2.c.
            androidx.compose.ui.text.font.l_2 fontWeight = androidx.compose.ui.text.font.l_2.d;
            androidx.compose.ui.text.font.j_2 style = new androidx.compose.ui.text.font.j_2(fontStyle);
            androidx.compose.ui.text.style.f align = new androidx.compose.ui.text.style.f(textAlign);
            int shiftedDirty = dirty << 3;
            i0_2.b(
                text,
                modifier,
                color,
                fontSize,
                style,
                fontWeight,
                null,
                letterSpacing,
                null,
                align,
                0L,
                2,
                false,
                maxLines,
                null,
                null,
                context,
                (dirty & 14) | 196608 | (dirty & 112) | ((dirty >> 3) & 896) | (shiftedDirty & 7168) | ((dirty >> 9) & 57344) | (shiftedDirty & 29360128) | ((dirty << 15) & 1879048192),
                ((dirty >> 6) & 7168) | 48,
                54592
            );
        }
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new TextKt$TextNormal$1(text, modifier, fontSize, color, textAlign, maxLines, letterSpacing, fontStyle, changed, defaults);
        }
    }

    /**
     * Draws a title that defaults to one line. Slots are text 0, modifier 1, color 2, fontSize 3,
     * fontWeight 4, textAlign 5, maxLines 6, letterSpacing 7, overflow 8 and capitalize 9, filling
     * bits 1 to 30. The defaults are color ThemeColors.color3, fontSize from R.dimen.text_mid,
     * weight l_2.f, textAlign 5, maxLines 1, letterSpacing StatementAdapter.c, overflow 2 and
     * capitalize false.
     */
    public static final void textTitle(
        String text,
        o_2 modifier,
        long color,
        long fontSize,
        androidx.compose.ui.text.font.l_2 fontWeight,
        int textAlign,
        int maxLines,
        long letterSpacing,
        int overflow,
        boolean capitalize,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        n_2 context = (n_2) composer;
        context.W(-673571621);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (context.f(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int defModifier = defaults & 2;
        if (defModifier != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= context.f(modifier) ? 32 : 16;
        }
        int defColor = defaults & 4;
        if (defColor != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= context.e(color) ? 256 : 128;
        }
        // fontSize and textAlign follow the late-default pattern: code 1 when defaulted, then
        // cleared with -7169 and -458753 once the default stands.
        if ((changed & 7168) == 0) {
            dirty |= (defaults & 8) == 0 && context.e(fontSize) ? 2048 : 1024;
        }
        int defFontWeight = defaults & 16;
        // fontWeight2 holds the weight that may be replaced by the default, and it is the value
        // passed down and captured for restart; every branch starts it at the argument.
        androidx.compose.ui.text.font.l_2 fontWeight2;
        if (defFontWeight != 0) {
            dirty |= 24576;
            fontWeight2 = fontWeight;
        } else if ((57344 & changed) == 0) {
            fontWeight2 = fontWeight;
            dirty |= context.f(fontWeight) ? 16384 : 8192;
        } else {
            fontWeight2 = fontWeight;
        }
        if ((changed & 458752) == 0) {
            dirty |= (defaults & 32) == 0 && context.d(textAlign) ? 131072 : 65536;
        }
        int defMaxLines = defaults & 64;
        if (defMaxLines != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= context.d(maxLines) ? 1048576 : 524288;
        }
        int defLetterSpacing = defaults & 128;
        if (defLetterSpacing != 0) {
            dirty |= 12582912;
        } else if ((changed & 29360128) == 0) {
            dirty |= context.e(letterSpacing) ? 8388608 : 4194304;
        }
        int defOverflow = defaults & 256;
        if (defOverflow != 0) {
            dirty |= 100663296;
        } else if ((changed & 234881024) == 0) {
            dirty |= context.d(overflow) ? 67108864 : 33554432;
        }
        int defCapitalize = defaults & 512;
        if (defCapitalize != 0) {
            dirty |= 805306368;
        } else if ((changed & 1879048192) == 0) {
            dirty |= context.g(capitalize) ? 536870912 : 268435456;
        }
        // Ten slots give 4793490 + 33554432 + 268435456 = 306783378 expected under mask
        // 1533916891; both still fit in a positive int.
        if ((dirty & 1533916891) == 306783378 && context.A()) {
            context.O();
        } else {
            context.Q();
            if ((changed & 1) != 0 && !context.z()) {
                context.O();
                if ((defaults & 8) != 0) {
                    dirty &= -7169;
                }
                // Only the fontSize and textAlign slots are cleared here, and fontWeight2 stays
                // the argument, so a defaulted fontWeight is drawn with whatever value the caller
                // supplied.
                dirty = (defaults & 32) != 0 ? dirty & -458753 : dirty;
            } else {
                if (defModifier != 0) {
                    modifier = l_2.c;
                }
                if (defColor != 0) {
                    color = ThemeColors.color3;
                }
                if ((defaults & 8) != 0) {
                    fontSize = com.google.common.util.concurrent.c_2.B(4294967296L, ResourceUtils.A(context, R.dimen.text_mid));
                    dirty &= -7169;
                }
                if (defFontWeight != 0) {
                    fontWeight2 = androidx.compose.ui.text.font.l_2.f;
                }
                if ((defaults & 32) != 0) {
                    dirty &= -458753;
                    textAlign = 5;
                }
                if (defMaxLines != 0) {
                    maxLines = 1;
                }
                if (defLetterSpacing != 0) {
                    letterSpacing = StatementAdapter.c;
                }
                if (defOverflow != 0) {
                    overflow = 2;
                }
                if (defCapitalize != 0) {
                    capitalize = false;
                }
            }
            // The text passed below is uppercased with Locale.ROOT when capitalize is set, so the
            // result does not follow device-language case rules; "title" becomes "TITLE".
            context.s();
            // The first mask leaves out text's slot and keeps bits 4 to 12 (8176: modifier, color,
            // fontSize) in place. fontWeight moves from slot 4 to 5 by <<3, letterSpacing stays in
            // slot 7, and textAlign moves from slot 5 to 9 by <<12. In the second mask, overflow
            // moves from slot 8 to slot 1 by >>21 and maxLines from slot 6 to slot 3 by >>9.
            i0_2.b(
                capitalize ? text.toUpperCase(Locale.ROOT) : text,
                modifier,
                color,
                fontSize,
                null,
                fontWeight2,
                null,
                letterSpacing,
                null,
                new androidx.compose.ui.text.style.f(textAlign),
                0L,
                overflow,
                false,
                maxLines,
                null,
                null,
                context,
                (dirty & 8176) | ((dirty << 3) & 458752) | (dirty & 29360128) | ((dirty << 12) & 1879048192),
                ((dirty >> 21) & 112) | ((dirty >> 9) & 7168),
                54608
            );
        }
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            // Captures fontWeight2, so a restart gets the resolved weight, plus the original
            // masks.
            endRestartGroup.d = new TextKt$TextTitle$1(
                text,
                modifier,
                color,
                fontSize,
                fontWeight2,
                textAlign,
                maxLines,
                letterSpacing,
                overflow,
                capitalize,
                changed,
                defaults
            );
        }
    }

    /**
     * Has no dirty mask and no skip test. The defaults for showBack, showProfile and both handlers
     * are applied on every call, and the bar is always drawn. Defaulted handlers are the
     * TopBarKt$TopBar$1 and $2 INSTANCE objects.
     */
    public static final void topBar(
        Bitmap bitmap,
        boolean showBack,
        boolean showProfile,
        M5.a_2 onBackButtonClicked,
        M5.a_2 onProfileIconClicked,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        n_2 context = (n_2) composer;
        context.W(-1713528724);
        if ((defaults & 2) != 0) {
            showBack = false;
        }
        if ((defaults & 4) != 0) {
            showProfile = false;
        }
        M5.a_2 onBack;
        if ((defaults & 8) != 0) {
            onBack = TopBarKt$TopBar$1.INSTANCE;
        } else {
            onBack = onBackButtonClicked;
        }
        M5.a_2 onProfile;
        if ((defaults & 16) != 0) {
            onProfile = TopBarKt$TopBar$2.INSTANCE;
        } else {
            onProfile = onProfileIconClicked;
        }
        // The title comes from TopBarSingletons.defaultTitle; f.b gets flags 3078 = 6 + 3072, code
        // 3 in slot 0 (the title) and slot 3 (the actions lambda).
        androidx.compose.runtime.internal.a_2 title = TopBarSingletons.defaultTitle;
        TopBarKt$TopBar$3 backgroundColor = TopBarKt$TopBar$3.INSTANCE;
        // With key -780616886, V and r(false) enclose nothing here; topBarWithNavigationIcon uses
        // the same pair around building its navigation icon.
        context.V(-780616886);
        context.r(false);
        // The actions lambda receives the raw changed mask, because this function builds no dirty
        // mask.
        androidx.compose.material.f.b(
            title,
            null,
            null,
            androidx.compose.runtime.internal.b.b(
                67564763,
                context,
                new TopBarKt$TopBar$4(showBack, showProfile, onBack, changed, bitmap, onProfile)
            ),
            0L,
            0L,
            0.0f,
            context,
            3078,
            114
        );
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new TopBarKt$TopBar$5(
                bitmap,
                showBack,
                showProfile,
                onBack,
                onProfile,
                changed,
                defaults
            );
        }
    }

    /**
     * Draws a top bar with an optional navigation icon. Slots are showNavigation 0, showBack 1,
     * showProfile 2, onNavigate 3, onBack 4 and onProfile 5; the booleans go through g() and the
     * handlers through h(). Every argument has a default: false for the flags and the
     * TopBarKt$TopBar$6, $7 and $8 INSTANCE objects for the handlers.
     */
    public static final void topBarWithNavigationIcon(
        boolean showNavigation,
        boolean showBack,
        boolean showProfile,
        M5.a_2 onNavigationButtonClicked,
        M5.a_2 onBackButtonClicked,
        M5.a_2 onProfileIconClicked,
        j_2 composer,
        int changed,
        int defaults
    )
    {
        n_2 context = (n_2) composer;
        context.W(-736188929);
        int defShowNavigation = defaults & 1;
        int dirty;
        if (defShowNavigation != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (context.g(showNavigation) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int defShowBack = defaults & 2;
        if (defShowBack != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= context.g(showBack) ? 32 : 16;
        }
        int defShowProfile = defaults & 4;
        if (defShowProfile != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= context.g(showProfile) ? 256 : 128;
        }
        int defOnNavigate = defaults & 8;
        // The three handlers start as the arguments and are replaced only in the drawing branch,
        // so on the skip path the restart capture gets them as passed.
        M5.a_2 onNavigate = onNavigationButtonClicked;
        if (defOnNavigate != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= context.h(onNavigationButtonClicked) ? 2048 : 1024;
        }
        int defOnBack = defaults & 16;
        M5.a_2 onBack = onBackButtonClicked;
        if (defOnBack != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= context.h(onBackButtonClicked) ? 16384 : 8192;
        }
        int defOnProfile = defaults & 32;
        M5.a_2 onProfile = onProfileIconClicked;
        if (defOnProfile != 0) {
            dirty |= 196608;
        } else if ((458752 & changed) == 0) {
            dirty |= context.h(onProfileIconClicked) ? 131072 : 65536;
        }
        // Same six-slot test as the rounded button: 74898 under mask 374491.
        if ((374491 & dirty) == 74898 && context.A()) {
            context.O();
        } else {
            if (defShowNavigation != 0) {
                showNavigation = false;
            }
            if (defShowBack != 0) {
                showBack = false;
            }
            if (defShowProfile != 0) {
                showProfile = false;
            }
            if (defOnNavigate != 0) {
                onNavigate = TopBarKt$TopBar$6.INSTANCE;
            }
            if (defOnBack != 0) {
                onBack = TopBarKt$TopBar$7.INSTANCE;
            }
            if (defOnProfile != 0) {
                onProfile = TopBarKt$TopBar$8.INSTANCE;
            }
            androidx.compose.runtime.internal.a_2 title = TopBarSingletons.navigationTitle;
            context.V(-780616886);
            // When showNavigation is false the icon is null and no lambda is created. Otherwise
            // the lambda gets a two-slot mask: showNavigation's slot 0 is kept, and onNavigate's
            // slot 3 (bits 10–12) moves to slot 1 (bits 4–6) by >>6.
            androidx.compose.runtime.internal.a_2 navigationIcon = showNavigation
                    ? androidx.compose.runtime.internal.b.b(459592104, context,
                    new TopBarKt$getNavigationIcon$1(onNavigate, (dirty & 14) | ((dirty >> 6) & 112))) : null;
            context.r(false);
            // Unlike topBar, the actions lambda here gets the full dirty mask.
            androidx.compose.material.f.b(
                title,
                null,
                navigationIcon,
                androidx.compose.runtime.internal.b.b(
                    1184859696,
                    context,
                    new TopBarKt$TopBar$9(showBack, showProfile, onBack, dirty, onProfile)
                ),
                0L,
                0L,
                0.0f,
                context,
                3078,
                114
            );
        }
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new TopBarKt$TopBar$10(
                showNavigation,
                showBack,
                showProfile,
                onNavigate,
                onBack,
                onProfile,
                changed,
                defaults
            );
        }
    }

    /**
     * Draws an icon button showing bitmap, with no change mask or skip test, so it is drawn on
     * every call. The click handler follows the same J()/e0 caching rule, rebuilt when
     * onProfileIconClicked reports a change. Flags 24576 put code 3 in slot 4, where the content
     * lambda is the fifth argument.
     */
    public static final void profileIcon(Bitmap bitmap, M5.a_2 onProfileIconClicked, j_2 composer, int changed)
    {
        n_2 context = (n_2) composer;
        context.W(-11721448);
        boolean handlerChanged = context.f(onProfileIconClicked);
        Object clickHandler = context.J();
        if (handlerChanged || clickHandler == i_2.a) {
            clickHandler = new TopBarKt$ProfileIcon$1$1(onProfileIconClicked);
            context.e0(clickHandler);
        }
        J_2.a(
            (M5.a_2) clickHandler,
            null,
            false,
            null,
            androidx.compose.runtime.internal.b.b(
                1206023348,
                context,
                new TopBarKt$ProfileIcon$2(bitmap)
            ),
            context,
            24576,
            14
        );
        j0_2 endRestartGroup = context.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new TopBarKt$ProfileIcon$3(
                bitmap,
                onProfileIconClicked,
                changed
            );
        }
    }
}
