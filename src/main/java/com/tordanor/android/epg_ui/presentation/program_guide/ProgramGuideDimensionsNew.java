/*
 * Immutable holder for eight program-guide layout sizes, each a float in density-independent
 * pixels, as the Dp helpers used in toString and equals show. Values are fixed at construction and
 * read straight from the public final fields. equals, hashCode and toString each walk the eight
 * fields in declared order, so a new field must be added to the constructor and all three methods
 * to keep them in step.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

import androidx.compose.ui.unit.Dp;

public final class ProgramGuideDimensionsNew {

    public final float twoHoursIntervalWidth;
    public final float timelineHeight;

    public final float channelWidth;
    public final float channelHeight;

    public final float currentTimeWidth;
    public final float totalTimeLineWidth;

    public final float defaultPaddingForChannelsAndPrograms;
    public final float specialForTimeLine;

    /**
     * Arguments are stored unchanged with no range check, so zero, negative or NaN sizes are kept
     * as given.
     */
    public ProgramGuideDimensionsNew(float twoHoursIntervalWidth, float timelineHeight, float channelWidth, float channelHeight, float currentTimeWidth, float totalTimeLineWidth, float defaultPaddingForChannelsAndPrograms, float specialForTimeLine) {
        this.twoHoursIntervalWidth = twoHoursIntervalWidth;
        this.timelineHeight = timelineHeight;
        this.channelWidth = channelWidth;
        this.channelHeight = channelHeight;
        this.currentTimeWidth = currentTimeWidth;
        this.totalTimeLineWidth = totalTimeLineWidth;
        this.defaultPaddingForChannelsAndPrograms = defaultPaddingForChannelsAndPrograms;
        this.specialForTimeLine = specialForTimeLine;
    }

    /**
     * Folds each float's raw IEEE bit pattern into the usual multiply-by-31 chain, starting from
     * twoHoursIntervalWidth and ending with specialForTimeLine added unmultiplied; int overflow
     * wraps silently, e.g. 1f in the first field has bits 1065353216, and times 31 that already
     * passes Integer.MAX_VALUE.
     */
    public int hashCode() {
        return Float.floatToIntBits(this.specialForTimeLine) + ((Float.floatToIntBits(this.defaultPaddingForChannelsAndPrograms) + ((Float.floatToIntBits(this.totalTimeLineWidth) + ((Float.floatToIntBits(this.currentTimeWidth) + ((Float.floatToIntBits(this.channelHeight) + ((Float.floatToIntBits(this.channelWidth) + ((Float.floatToIntBits(this.timelineHeight) + (Float.floatToIntBits(this.twoHoursIntervalWidth) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * Builds text of the form ProgramGuideDimensionsNew(twoHoursIntervalWidth=…, …,
     * specialForTimeLine=…), formatting each value with Compose's Dp text form rather than as a
     * bare float.
     */
    public String toString() {
        StringBuilder outline26 = new StringBuilder("ProgramGuideDimensionsNew(twoHoursIntervalWidth=");
        outline26.append(Dp.toString_impl(this.twoHoursIntervalWidth));
        outline26.append(", timelineHeight=");
        outline26.append(Dp.toString_impl(this.timelineHeight));
        outline26.append(", channelWidth=");
        outline26.append(Dp.toString_impl(this.channelWidth));
        outline26.append(", channelHeight=");
        outline26.append(Dp.toString_impl(this.channelHeight));
        outline26.append(", currentTimeWidth=");
        outline26.append(Dp.toString_impl(this.currentTimeWidth));
        outline26.append(", totalTimeLineWidth=");
        outline26.append(Dp.toString_impl(this.totalTimeLineWidth));
        outline26.append(", defaultPaddingForChannelsAndPrograms=");
        outline26.append(Dp.toString_impl(this.defaultPaddingForChannelsAndPrograms));
        outline26.append(", specialForTimeLine=");
        outline26.append(Dp.toString_impl(this.specialForTimeLine));
        outline26.append(")");
        return outline26.toString();
    }

    /**
     * Same reference returns true, and null or another type fails the instanceof check; after
     * that, fields are compared in order with Dp equality, returning false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgramGuideDimensionsNew)) {
            return false;
        }
        ProgramGuideDimensionsNew pgdn = (ProgramGuideDimensionsNew) obj;
        if (!Dp.equals_impl0(this.twoHoursIntervalWidth, pgdn.twoHoursIntervalWidth)) {
            return false;
        }
        if (!Dp.equals_impl0(this.timelineHeight, pgdn.timelineHeight)) {
            return false;
        }
        if (!Dp.equals_impl0(this.channelWidth, pgdn.channelWidth)) {
            return false;
        }
        if (!Dp.equals_impl0(this.channelHeight, pgdn.channelHeight)) {
            return false;
        }
        if (!Dp.equals_impl0(this.currentTimeWidth, pgdn.currentTimeWidth)) {
            return false;
        }
        if (!Dp.equals_impl0(this.totalTimeLineWidth, pgdn.totalTimeLineWidth)) {
            return false;
        }
        if (!Dp.equals_impl0(this.defaultPaddingForChannelsAndPrograms, pgdn.defaultPaddingForChannelsAndPrograms)) {
            return false;
        }
        if (!Dp.equals_impl0(this.specialForTimeLine, pgdn.specialForTimeLine)) {
            return false;
        }
        return true;
    }
}
