/*
 * Immutable holder of ten Compose colors, each stored as the packed long that Color wraps, with
 * value-based equals, hashCode and toString. Values are positional: the constructor takes color
 * through color10 in numeric order, even though color10 is declared second among the fields.
 * hashCode and equals walk the same ten fields, and toString renders each one through
 * Color.toString_impl.
 */
package com.tordanor.android.base_ui.compose.mobile.components.colors;

import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

public final class AdditionalColors {
    public final long color;
    /**
     * Declared second but assigned from the constructor's last argument, so callers must pass it
     * tenth.
     */
    public final long color10;
    public final long color2;
    public final long color3;
    public final long color4;
    public final long color5;
    public final long color6;
    public final long color7;
    public final long color8;
    public final long color9;

    /**
     * No checks are made, so any long is stored exactly as given.
     */
    public AdditionalColors(long color, long color2, long color3, long color4, long color5, long color6, long color7,
            long color8, long color9, long color10) {
        this.color = color;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        this.color5 = color5;
        this.color6 = color6;
        this.color7 = color7;
        this.color8 = color8;
        this.color9 = color9;
        this.color10 = color10;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode(v) is (int)(v ^ (v >>> 32)), so both the high and low halves of the packed
        // color affect the hash.
        int hash = Long.hashCode(this.color) * 31;
        // Folds color2 through color9 onto the running value in order, innermost call first.
        int m = Animation$_CC.m(this.color9, Animation$_CC.m(this.color8, Animation$_CC.m(this.color7, Animation$_CC.m(this.color6, Animation$_CC.m(this.color5, Animation$_CC.m(this.color4, Animation$_CC.m(this.color3, Animation$_CC.m(this.color2, hash, 31), 31), 31), 31), 31), 31), 31), 31);
        // color10 is added last, without a further multiply by 31.
        return Long.hashCode(this.color10) + m;
    }

    @Override
    public final String toString() {
        // All ten colors are converted to text before the string is built, so Color.toString_impl
        // runs ten times per call.
        String color = Color.toString_impl(this.color);
        String color2 = Color.toString_impl(this.color2);
        String color3 = Color.toString_impl(this.color3);
        String color4 = Color.toString_impl(this.color4);
        String color5 = Color.toString_impl(this.color5);
        String color6 = Color.toString_impl(this.color6);
        String color7 = Color.toString_impl(this.color7);
        String color8 = Color.toString_impl(this.color8);
        String color9 = Color.toString_impl(this.color9);
        String color10 = Color.toString_impl(this.color10);
        // Labels and values alternate in field order, from color through color10.
        StringBuilder sb = Animation$_CC.m("AdditionalColors(color=", color, ", color2=", color2, ", color3=");
        Density$_CC.m(sb, color3, ", color4=", color4, ", color5=");
        Density$_CC.m(sb, color5, ", color6=", color6, ", color7=");
        Density$_CC.m(sb, color7, ", color8=", color8, ", color9=");
        return sb.append(color9).append(", color10=").append(color10).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdditionalColors)) {
            return false;
        }
        AdditionalColors additionalColors = (AdditionalColors) obj;
        // Compares all ten fields pair by pair through Color.equals_impl0 and stops at the first
        // mismatch.
        return Color.equals_impl0(this.color, additionalColors.color) && Color.equals_impl0(this.color2, additionalColors.color2) && Color.equals_impl0(this.color3, additionalColors.color3) && Color.equals_impl0(this.color4, additionalColors.color4) && Color.equals_impl0(this.color5, additionalColors.color5) && Color.equals_impl0(this.color6, additionalColors.color6) && Color.equals_impl0(this.color7, additionalColors.color7) && Color.equals_impl0(this.color8, additionalColors.color8) && Color.equals_impl0(this.color9, additionalColors.color9) && Color.equals_impl0(this.color10, additionalColors.color10);
    }
}
