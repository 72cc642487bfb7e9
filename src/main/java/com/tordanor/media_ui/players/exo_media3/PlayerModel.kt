/*
 * Holds an immutable snapshot of a media player's UI state: lifecycle state, subtitle, audio and
 * video track lists, current item, playing flag and video size. Defaults describe an idle player
 * with nothing loaded, and changes are made by copying.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.VideoSize

import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_ui.compose.common.entity.ListDto

data class PlayerModel(
    val playerState: PlayerState = PlayerState.IDLE,
    val subList: ListDto? = null,
    val audioList: ListDto? = null,
    val videoList: ListDto? = null,
    val playerItem: PlayerItemNew? = null,
    val isPlaying: Boolean = false,
    val videoSize: VideoSize = VideoSize.UNKNOWN,
    val isReset: Boolean = false,
) {
    /**
     * Sealed, so a when over the state must cover every case.
     */
    sealed class PlayerState {
        data object IDLE : PlayerState()
        data object PREPARING : PlayerState()
        data object PLAYING : PlayerState()
        data object STOPPED : PlayerState()
        data object ENDED : PlayerState()
        data class ERROR(
            val errorCode: Int?,
            val errorHint: String?,
            val isDrmSecurityLevelError: Boolean = false
        ) : PlayerState() {
            // Never equal, so every reported error counts as a new state
            override fun equals(other: Any?): Boolean = false
        }

        /**
         * Unlike ERROR, this keeps the generated equality, so two DRM errors with the same fields
         * compare equal, and the security-level flag has no default.
         */
        data class DRM_ERROR(
            val errorCode: Int?,
            val errorHint: String? = null,
            val isDrmSecurityLevelError: Boolean
        ) : PlayerState()
    }
}
