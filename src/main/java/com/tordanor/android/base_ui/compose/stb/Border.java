/*
 * Groups five border colors into an immutable value object whose fields are fixed by the
 * constructor. equals, hashCode and toString each read all five longs as Compose Color values, so
 * instances with matching colors compare equal and hash alike.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

public final class Border {
    /**
     * Packed Compose Color value. The opacity-named fields are ordinary colors here, and any alpha
     * they carry comes from the values the caller passes in.
     */
    public final long primary;
    public final long secondary;
    public final long opacityLight20;
    public final long opacityLight10;
    public final long constantLight;

    public Border(
            long primary,
            long secondary,
            long opacityLight20,
            long opacityLight10,
            long constantLight) {
        this.primary = primary;
        this.secondary = secondary;
        this.opacityLight20 = opacityLight20;
        this.opacityLight10 = opacityLight10;
        this.constantLight = constantLight;
    }

    @Override
    public final int hashCode() {
        // primary is hashed first and constantLight is added last, with 31 passed at each step.
        // These are the same fields that equals compares, which keeps equal borders hashing alike.
        return Long.hashCode(this.constantLight) + Animation$_CC.m(this.opacityLight10, Animation$_CC.m(this.opacityLight20, Animation$_CC.m(this.secondary, Long.hashCode(this.primary) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = Animation$_CC.m(
                "Border(primary=",
                Color.toString_impl(this.primary),
                ", secondary=",
                Color.toString_impl(this.secondary),
                ", opacityLight20=");
        // Continues the alternating label and value sequence, where each label must name the field
        // whose value follows it.
        Density$_CC.m(builder, Color.toString_impl(this.opacityLight20), ", opacityLight10=", Color.toString_impl(this.opacityLight10), ", constantLight=");
        return Config$_CC.m(builder, Color.toString_impl(this.constantLight), ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Border)) {
            return false;
        }
        Border border = (Border) obj;
        // Stops at the first differing color, checking from primary through to constantLight.
        if (!Color.equals_impl0(this.primary, border.primary)) {
            return false;
        }
        if (!Color.equals_impl0(this.secondary, border.secondary)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight20, border.opacityLight20)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight10, border.opacityLight10)) {
            return false;
        }
        return Color.equals_impl0(this.constantLight, border.constantLight);
    }
}
