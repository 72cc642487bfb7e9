/*
 * Holds the seek bar state for the set-top-box player as a sealed hierarchy, so a when over it
 * needs only two branches. The base declares the shared fields as open so that Active can
 * redeclare them as data-class properties. userBarState is itself a StbBarState?, so one state can
 * carry another nested inside it.
 */
package com.tordanor.media_ui.compose.stb.seek_bar

sealed class StbBarState(
    open val currentValue: Long,
    open val rewindDuration: Long,
    open val barRange: ClosedFloatingPointRange<Float>,
    open val userBarState: StbBarState?,
    open val speedFactor: Int,
    open val progressPercent: Float,
    open val isOnDemand: Boolean,
    open val duration: Long?,
    open val isLiveLikeOnDemand: Boolean,
    open val direction: RewindDirection,
) {
    /**
     * isSeekEnable and offset exist only here, so code holding the base type must check for Active
     * before reading them.
     */
    data class Active(
        override val currentValue: Long,
        val isSeekEnable: Boolean,
        override val rewindDuration: Long,
        override val barRange: ClosedFloatingPointRange<Float>,
        override val userBarState: StbBarState?,
        override val speedFactor: Int,
        override val progressPercent: Float,
        override val isOnDemand: Boolean,
        override val duration: Long?,
        override val isLiveLikeOnDemand: Boolean,
        override val direction: RewindDirection,
        val offset: Float,
    ) : StbBarState(
        currentValue,
        rewindDuration,
        barRange,
        userBarState,
        speedFactor,
        progressPercent,
        isOnDemand,
        duration,
        isLiveLikeOnDemand,
        direction,
    )

    /**
     * This is a single instance with value, rewind, range and progress all zero. speedFactor is 1
     * rather than 0, and no nested state is set.
     */
    data object Empty : StbBarState(
        0,
        0,
        0f..0f,
        null,
        1,
        0f,
        false,
        null,
        false,
        RewindDirection.None,
    )
}
