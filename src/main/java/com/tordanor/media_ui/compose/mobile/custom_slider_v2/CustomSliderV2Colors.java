/*
 * Immutable set of seven slider colors, each a Compose Color held in its packed long form and
 * compared as a value, so two instances with the same colors count as equal.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2;

import androidx.compose.animation.core.Animation$_CC;
import androidx.compose.ui.graphics.Color;


public final class CustomSliderV2Colors {
    public final long thumbColor;
    public final long activeTrackColor;
    public final long inactiveTrackColor;
    public final long disabledThumbColor;
    public final long activeSecondaryProgressTrackColor;
    public final long activeTrackBrushStartColor;
    public final long activeTrackBrushEndColor;

    /**
     * Stores the seven packed colors as given, with no conversion or validation.
     */
    public CustomSliderV2Colors(long thumbColor, long activeTrackColor, long inactiveTrackColor, long disabledThumbColor, long activeSecondaryProgressTrackColor, long activeTrackBrushStartColor, long activeTrackBrushEndColor) {
        this.thumbColor = thumbColor;
        this.activeTrackColor = activeTrackColor;
        this.inactiveTrackColor = inactiveTrackColor;
        this.disabledThumbColor = disabledThumbColor;
        this.activeSecondaryProgressTrackColor = activeSecondaryProgressTrackColor;
        this.activeTrackBrushStartColor = activeTrackBrushStartColor;
        this.activeTrackBrushEndColor = activeTrackBrushEndColor;
    }

    /**
     * Returns true for the same reference, false for null or another type, and otherwise true only
     * when all seven colors match under Color equality; the brush end color is checked before the
     * start color, which does not change the result.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof CustomSliderV2Colors)) {
            return false;
        }
        CustomSliderV2Colors customSliderV2Colors = (CustomSliderV2Colors) obj;
        if (!Color.equals_impl0(this.thumbColor, customSliderV2Colors.thumbColor) || !Color.equals_impl0(this.activeTrackColor, customSliderV2Colors.activeTrackColor) || !Color.equals_impl0(this.inactiveTrackColor, customSliderV2Colors.inactiveTrackColor) || !Color.equals_impl0(this.disabledThumbColor, customSliderV2Colors.disabledThumbColor) || !Color.equals_impl0(this.activeSecondaryProgressTrackColor, customSliderV2Colors.activeSecondaryProgressTrackColor) || !Color.equals_impl0(this.activeTrackBrushEndColor, customSliderV2Colors.activeTrackBrushEndColor) || !Color.equals_impl0(this.activeTrackBrushStartColor, customSliderV2Colors.activeTrackBrushStartColor)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from thumbColor's Long hash times 31, then folds in activeTrackColor,
     * inactiveTrackColor, disabledThumbColor and activeTrackBrushEndColor through nested
     * Animation$_CC.m calls that each take 31 as their last argument, and adds
     * activeTrackBrushStartColor's hash last. activeSecondaryProgressTrackColor does not enter the
     * hash, so instances that differ only there hash alike while equals still tells them apart.
     */
    public int hashCode() {
        return Long.hashCode(this.activeTrackBrushStartColor) + Animation$_CC.m(this.activeTrackBrushEndColor, Animation$_CC.m(this.disabledThumbColor, Animation$_CC.m(this.inactiveTrackColor, Animation$_CC.m(this.activeTrackColor, Long.hashCode(this.thumbColor) * 31, 31), 31), 31), 31);
    }
}
