/*
 * Immutable holder of seven sizes for a shorts label, with value-based equals, hashCode and
 * toString. Three values are plain floats, and four are Compose Dp values stored as raw floats.
 * The constructor stores any float, including negatives and NaN, without checks. The Dp fields go
 * through Dp's compare and text helpers, while the other three use Float directly.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

import androidx.camera.core.impl.Config$_CC;
import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.unit.Density$_CC;
import androidx.compose.ui.unit.Dp;

public final class ShortsLabelSizes {
    /**
     * Plain float, not Dp, so it is compared with Float.compare and printed as a raw number.
     */
    public final float pxHorizontal;
    public final float pxInternalHeight;
    public final float pxInternalWidth;
    /**
     * Dp value kept as its raw float, which is printed with Dp.toString_impl and compared with
     * Dp.equals_impl0.
     */
    public final float boxWidth;
    public final float boxHeight;
    public final float iconDpHeight;
    public final float iconDpWidth;

    public ShortsLabelSizes(float pxHorizontal, float pxInternalHeight, float pxInternalWidth, float boxWidth,
            float boxHeight, float iconDpHeight, float iconDpWidth) {
        this.pxHorizontal = pxHorizontal;
        this.pxInternalHeight = pxInternalHeight;
        this.pxInternalWidth = pxInternalWidth;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.iconDpHeight = iconDpHeight;
        this.iconDpWidth = iconDpWidth;
    }

    @Override
    public final int hashCode() {
        // Starts the running value with pxHorizontal's bits times 31. The nested calls then fold
        // in pxInternalHeight, pxInternalWidth, boxWidth, boxHeight and iconDpHeight in that
        // order, innermost call first.
        int floatToIntBits = Float.floatToIntBits(this.pxHorizontal) * 31;
        int m = Animation$_CC.m(this.iconDpHeight, Animation$_CC.m(this.boxHeight, Animation$_CC.m(this.boxWidth, Animation$_CC.m(this.pxInternalWidth, Animation$_CC.m(this.pxInternalHeight, floatToIntBits, 31), 31), 31), 31), 31);
        // iconDpWidth is added last, without a further multiply by 31.
        return Float.floatToIntBits(this.iconDpWidth) + m;
    }

    @Override
    public final String toString() {
        // The Dp fields are turned to text before building, while the three px fields are appended
        // below as plain floats.
        String boxWidthText = Dp.toString_impl(this.boxWidth);
        String boxHeightText = Dp.toString_impl(this.boxHeight);
        String iconDpHeightText = Dp.toString_impl(this.iconDpHeight);
        String iconDpWidthText = Dp.toString_impl(this.iconDpWidth);
        StringBuilder sb = new StringBuilder();
        sb.append("ShortsLabelSizes(pxHorizontal=");
        sb.append(this.pxHorizontal);
        sb.append(", pxInternalHeight=");
        sb.append(this.pxInternalHeight);
        sb.append(", pxInternalWidth=");
        sb.append(this.pxInternalWidth);
        sb.append(", boxWidth=");
        sb.append(boxWidthText);
        sb.append(", boxHeight=");
        Density$_CC.m(sb, boxHeightText, ", iconDpHeight=", iconDpHeightText, ", iconDpWidth=");
        return Config$_CC.m(sb, iconDpWidthText, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShortsLabelSizes)) {
            return false;
        }
        ShortsLabelSizes shortsLabelSizes = (ShortsLabelSizes) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches the
        // floatToIntBits used in hashCode. For example, pxHorizontal 0.0 against -0.0 gives false.
        return Float.compare(this.pxHorizontal, shortsLabelSizes.pxHorizontal) == 0 && Float.compare(this.pxInternalHeight, shortsLabelSizes.pxInternalHeight) == 0 && Float.compare(this.pxInternalWidth, shortsLabelSizes.pxInternalWidth) == 0 && Dp.equals_impl0(this.boxWidth, shortsLabelSizes.boxWidth) && Dp.equals_impl0(this.boxHeight, shortsLabelSizes.boxHeight) && Dp.equals_impl0(this.iconDpHeight, shortsLabelSizes.iconDpHeight) && Dp.equals_impl0(this.iconDpWidth, shortsLabelSizes.iconDpWidth);
    }
}
