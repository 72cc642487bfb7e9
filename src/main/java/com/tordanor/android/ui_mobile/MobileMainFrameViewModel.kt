/*
 * Fetches announcements each time navigation reaches home and hands them to the frame through a
 * buffered channel. onCreateLogic starts the collector once, and getAnnouncementsChannelFlow is
 * the read side.
 */
package com.tordanor.android.ui_mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The phone's main frame: the provider's announcements, asked for each time the app reaches the
 * home screen, and whether the frame's keys are blocked.
 */
class MobileMainFrameViewModel(
    private val masterBrain: MasterBrain,
    private val api: BackendApi
) : MobileBaseViewModel() {

    // Kept until the frame collects them, which may be after they came.
    private val announcementsChannel = Channel<DataResult<List<Announcement>>>(Channel.BUFFERED)

    // Nothing on the phone blocks the frame's keys.
    private val linkUiBlocked = mutableStateOf(false)

    override fun onCreateLogic() {
        // The flag keeps a second call from starting another collector.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels a request that is still running when home is reached
                // again, so only the newest result is sent.
                masterBrain.destination.filter { it == NavigationItems.HOME }.collectLatest {
                    // send suspends once the buffer's default capacity of 64 is full.
                    announcementsChannel.send(api.getAnnouncements())
                }
            }
        }
    }

    /**
     * receiveAsFlow gives each element to one collector only, so several collectors would split
     * the results between them.
     */
    fun getAnnouncementsChannelFlow(): Flow<DataResult<List<Announcement>>> = announcementsChannel.receiveAsFlow()

    fun linkUiBlockedState(): State<Boolean> = linkUiBlocked

    /** Where the app is: the frame shows that section. */
    val destination get() = masterBrain.destination

    /** Opens a section, as the bar of the sections asks. */
    fun navigate(item: NavigationItems) = masterBrain.onAction(BrainAction.NavigateAction(null, item, item, null, false))
}
