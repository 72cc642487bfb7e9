/*
 * Fetches one channel's guide through the repository and appends it to the list shared by every
 * request of the batch.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope

/**
 * One channel's request: adds its programme guide to the shared result.
 */
class TVRepositoryImplEpgRequest(
    private val result: CopyOnWriteArrayList<Any>,
    private val repository: TVRepositoryImpl,
    private val channel: ChannelItem
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The list is a CopyOnWriteArrayList, so adds from requests running in parallel do not
        // interfere.
        result.add(repository.getEpgItem(channel))
    }
}
