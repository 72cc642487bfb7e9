/*
 * Holds seven color values for a yellow, red and green group as an immutable value object, with
 * every field final and set once by the constructor. Equality, hashing and the text form all treat
 * each long as a Compose Color and cover all seven fields, so two instances with the same colors
 * compare equal and hash alike.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

public final class Additional {

    /**
     * Each field holds a packed Compose Color value, not an ARGB int, so it should be formatted or
     * compared through the Color helpers rather than as a raw long.
     */
    public final long yellow;
    public final long red;
    public final long red2;
    public final long red3;
    public final long green;
    public final long green2;
    public final long green3;

    public Additional(
            long yellow,
            long red,
            long red2,
            long red3,
            long green,
            long green2,
            long green3) {
        this.yellow = yellow;
        this.red = red;
        this.red2 = red2;
        this.red3 = red3;
        this.green = green;
        this.green2 = green2;
        this.green3 = green3;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, with yellow innermost and green3 added last,
        // passing 31 at each step. A field added to the class must also be added here and in
        // equals, or equal objects could hash differently.
        return Long.hashCode(this.green3) + Animation$_CC.m(this.green2, Animation$_CC.m(this.green, Animation$_CC.m(this.red3, Animation$_CC.m(this.red2, Animation$_CC.m(this.red, Long.hashCode(this.yellow) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        String yellowText = Color.toString_impl(this.yellow);
        String redText = Color.toString_impl(this.red);
        String red2Text = Color.toString_impl(this.red2);
        String red3Text = Color.toString_impl(this.red3);
        String greenText = Color.toString_impl(this.green);
        String green2Text = Color.toString_impl(this.green2);
        String green3Text = Color.toString_impl(this.green3);
        // Labels and values alternate, and each label names the field whose value follows it, so
        // moving one argument mislabels the output.
        StringBuilder builder = Animation$_CC.m("Additional(yellow=", yellowText, ", red=", redText, ", red2=");
        Density$_CC.m(builder, red2Text, ", red3=", red3Text, ", green=");
        Density$_CC.m(builder, greenText, ", green2=", green2Text, ", green3=");
        return Config$_CC.m(builder, green3Text, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Additional)) {
            return false;
        }
        Additional additional = (Additional) obj;
        // Compares in declaration order and returns false at the first mismatch. The order only
        // affects how early a difference is found.
        if (!Color.equals_impl0(this.yellow, additional.yellow)) {
            return false;
        }
        if (!Color.equals_impl0(this.red, additional.red)) {
            return false;
        }
        if (!Color.equals_impl0(this.red2, additional.red2)) {
            return false;
        }
        if (!Color.equals_impl0(this.red3, additional.red3)) {
            return false;
        }
        if (!Color.equals_impl0(this.green, additional.green)) {
            return false;
        }
        if (!Color.equals_impl0(this.green2, additional.green2)) {
            return false;
        }
        return Color.equals_impl0(this.green3, additional.green3);
    }
}
