/*
 * Bundles eleven surface colors into an immutable value object built in one constructor call: four
 * dark shades, a constant light color and six opacity-named colors. Because the constructor takes
 * eleven longs of the same type, arguments are matched only by position, so swapping two still
 * compiles and shows up only through toString or equals. hashCode, toString and equals each walk
 * every field in declaration order.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

public final class Surface {
    public final long dark;
    public final long dark1;
    public final long dark2;
    public final long dark3;
    public final long constantLight;
    public final long opacityLight10;
    public final long opacityLight20;
    public final long opacityLight60;
    public final long opacityDark60;
    public final long opacityDark80;
    public final long opacityDark50;

    /**
     * Parameters are stored unchanged in the order the fields are declared. That order runs
     * opacityDark60, opacityDark80, opacityDark50, which is not sorted by the number in the name,
     * so callers must follow the declared order.
     */
    public Surface(
            long dark,
            long dark1,
            long dark2,
            long dark3,
            long constantLight,
            long opacityLight10,
            long opacityLight20,
            long opacityLight60,
            long opacityDark60,
            long opacityDark80,
            long opacityDark50) {
        this.dark = dark;
        this.dark1 = dark1;
        this.dark2 = dark2;
        this.dark3 = dark3;
        this.constantLight = constantLight;
        this.opacityLight10 = opacityLight10;
        this.opacityLight20 = opacityLight20;
        this.opacityLight60 = opacityLight60;
        this.opacityDark60 = opacityDark60;
        this.opacityDark80 = opacityDark80;
        this.opacityDark50 = opacityDark50;
    }

    @Override
    public final int hashCode() {
        // The nested calls run from dark innermost out to opacityDark80, and opacityDark50 is
        // added last, with 31 passed at each step. The chain covers the same eleven fields that
        // equals checks.
        return Long.hashCode(this.opacityDark50) + Animation$_CC.m(this.opacityDark80, Animation$_CC.m(this.opacityDark60, Animation$_CC.m(this.opacityLight60, Animation$_CC.m(this.opacityLight20, Animation$_CC.m(this.opacityLight10, Animation$_CC.m(this.constantLight, Animation$_CC.m(this.dark3, Animation$_CC.m(this.dark2, Animation$_CC.m(this.dark1, Long.hashCode(this.dark) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = Animation$_CC.m(
                "Surface(dark=",
                Color.toString_impl(this.dark),
                ", dark1=",
                Color.toString_impl(this.dark1),
                ", dark2=");
        // Each call appends a value, the next label, another value and the label after that. The
        // last string of one call therefore names the field whose value opens the next call.
        Density$_CC.m(builder, Color.toString_impl(this.dark2), ", dark3=", Color.toString_impl(this.dark3), ", constantLight=");
        Density$_CC.m(builder, Color.toString_impl(this.constantLight), ", opacityLight10=", Color.toString_impl(this.opacityLight10), ", opacityLight20=");
        Density$_CC.m(builder, Color.toString_impl(this.opacityLight20), ", opacityLight60=", Color.toString_impl(this.opacityLight60), ", opacityDark60=");
        Density$_CC.m(builder, Color.toString_impl(this.opacityDark60), ", opacityDark80=", Color.toString_impl(this.opacityDark80), ", opacityDark50=");
        return Config$_CC.m(builder, Color.toString_impl(this.opacityDark50), ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Surface)) {
            return false;
        }
        Surface surface = (Surface) obj;
        // Makes eleven comparisons through Color.equals_impl0. Any single mismatch returns false,
        // and only the result of the last comparison is returned directly.
        if (!Color.equals_impl0(this.dark, surface.dark)) {
            return false;
        }
        if (!Color.equals_impl0(this.dark1, surface.dark1)) {
            return false;
        }
        if (!Color.equals_impl0(this.dark2, surface.dark2)) {
            return false;
        }
        if (!Color.equals_impl0(this.dark3, surface.dark3)) {
            return false;
        }
        if (!Color.equals_impl0(this.constantLight, surface.constantLight)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight10, surface.opacityLight10)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight20, surface.opacityLight20)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight60, surface.opacityLight60)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityDark60, surface.opacityDark60)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityDark80, surface.opacityDark80)) {
            return false;
        }
        return Color.equals_impl0(this.opacityDark50, surface.opacityDark50);
    }
}
