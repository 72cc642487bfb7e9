/*
 * Holds the item width, item height and start and end padding of a horizontal list as raw Dp
 * floats, and gives them Dp-formatted text, field-wise equality and a matching hash so instances
 * behave as values.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row;

import androidx.compose.ui.unit.Dp;

public final class MinaListDimensions {

    /**
     * Each field holds a Dp value as a raw float, which is why toString formats it through Dp.
     */
    public final float itemWidth;
    public final float itemHeight;
    public final float startPadding;
    public final float endPadding;

    // Bit 4 of defaults selects a zero start padding; the end padding is always zero.
    public MinaListDimensions(float itemWidth, float itemHeight, float startPadding, int defaults) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // For example, defaults 4 or 6 yields 0, while defaults 3 keeps the given padding, since 3
        // & 4 is 0.
        this.startPadding = (defaults & 4) != 0 ? 0f : startPadding;
        this.endPadding = 0f;
    }

    @Override
    public String toString() {
        return "MinaListDimensions(itemWidth=" + Dp.toString_impl(itemWidth) + ", itemHeight=" + Dp.toString_impl(itemHeight) + ", startPadding=" + Dp.toString_impl(startPadding) + ", endPadding=" + Dp.toString_impl(endPadding) + ")";
    }

    @Override
    public int hashCode() {
        // Folds the bit patterns of all four fields in declaration order with the usual multiplier
        // 31.
        int result = Float.floatToIntBits(itemWidth);
        result = result * 31 + Float.floatToIntBits(itemHeight);
        result = result * 31 + Float.floatToIntBits(startPadding);
        return result * 31 + Float.floatToIntBits(endPadding);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MinaListDimensions) {
            var dimensions = (MinaListDimensions) obj;
            // Every field must match for equality.
            return Dp.equals_impl0(itemWidth, dimensions.itemWidth)
                    && Dp.equals_impl0(itemHeight, dimensions.itemHeight)
                    && Dp.equals_impl0(startPadding, dimensions.startPadding)
                    && Dp.equals_impl0(endPadding, dimensions.endPadding);
        }
        // Null and objects of any other type are never equal.
        return false;
    }
}
