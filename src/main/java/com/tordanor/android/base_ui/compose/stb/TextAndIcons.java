/*
 * Holds five text and icon colors as an immutable value object, with equals, hashCode and toString
 * covering every field as Compose Color values. Two accessors return primary and secondary, the
 * same values the public fields hold.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

public final class TextAndIcons {

    /**
     * Packed Compose Color value. constantLight and constantDark are stored the same way as the
     * others and get no special handling in this class.
     */
    public final long primary;
    public final long secondary;
    public final long tertiary;
    public final long constantLight;
    public final long constantDark;

    public TextAndIcons(
            long primary,
            long secondary,
            long tertiary,
            long constantLight,
            long constantDark) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.constantLight = constantLight;
        this.constantDark = constantDark;
    }

    @Override
    public final int hashCode() {
        // primary is hashed first, then secondary, tertiary and constantLight, and constantDark is
        // added last, with 31 passed at each step.
        return Long.hashCode(this.constantDark) + Animation$_CC.m(this.constantLight, Animation$_CC.m(this.tertiary, Animation$_CC.m(this.secondary, Long.hashCode(this.primary) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = Animation$_CC.m(
                "TextAndIcons(primary=",
                Color.toString_impl(this.primary),
                ", secondary=",
                Color.toString_impl(this.secondary),
                ", tertiary=");
        // Labels alternate with values in field order, and the final call appends the closing
        // parenthesis.
        Density$_CC.m(builder, Color.toString_impl(this.tertiary), ", constantLight=", Color.toString_impl(this.constantLight), ", constantDark=");
        return Config$_CC.m(builder, Color.toString_impl(this.constantDark), ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextAndIcons)) {
            return false;
        }
        TextAndIcons textAndIcons = (TextAndIcons) obj;
        if (!Color.equals_impl0(this.primary, textAndIcons.primary)) {
            return false;
        }
        if (!Color.equals_impl0(this.secondary, textAndIcons.secondary)) {
            return false;
        }
        if (!Color.equals_impl0(this.tertiary, textAndIcons.tertiary)) {
            return false;
        }
        if (!Color.equals_impl0(this.constantLight, textAndIcons.constantLight)) {
            return false;
        }
        return Color.equals_impl0(this.constantDark, textAndIcons.constantDark);
    }

    /**
     * Returns the raw packed Color long for primary, the same value as the public field.
     * getSecondary_0d7_KjU below does the same for secondary.
     */
    public final long getPrimary_0d7_KjU() {
        return this.primary;
    }

    public final long getSecondary_0d7_KjU() {
        return this.secondary;
    }
}
