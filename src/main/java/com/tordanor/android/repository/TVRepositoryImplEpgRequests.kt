/*
 * Starts one TVRepositoryImplEpgRequest per channel, all at once in the caller's scope, and
 * returns the shared list they fill once every request has finished.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class TVRepositoryImplEpgRequests(private val channels: List<ChannelItem>, private val repository: TVRepositoryImpl) {
    // Requests every channel in parallel; each request fills the shared result list
    suspend operator fun invoke(scope: CoroutineScope): CopyOnWriteArrayList<Any> = CopyOnWriteArrayList<Any>().also { resultList ->
        channels.map {
            // Each async runs in the caller's scope; awaitAll returns only after every request
            // ends and rethrows the first failure. Empty channels give an empty list.
            scope.async {
                // Each channel gets a new request object, all writing into the same resultList, so
                // entries land in the order the requests complete.
                TVRepositoryImplEpgRequest(resultList, repository, it)(this)
            }
        }.awaitAll()
    }
}
