/*
 * Defines the base contracts of the domain layer: actions and events for use cases, a supervised
 * scope that a use case can stop and then reuse, the selection a screen holds, and the rule for
 * whether content can be watched.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

interface Action

interface BaseEvent

interface Event : BaseEvent

interface BaseUseCase {
    fun onAction(action: Action)

    suspend fun onBrainEvent(event: Event)
}

/**
 * A use case's own scope; one failed job does not cancel the others.
 */
class DefaultDomainScope : CoroutineScope {
    /**
     * The SupervisorJob keeps a failed child from cancelling its siblings or the scope; the jobs
     * run on the Default dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    /** Cancels the jobs running in the scope; it takes new ones after. */
    fun onStop() = coroutineContext.cancelChildren()
}

/**
 * What a screen has selected: a category, and an item in it.
 */
class SelectionModel {
    /**
     * Volatile, so a selection written on one thread is seen at once by readers on other threads.
     */
    @Volatile
    var selectedType: SourceDataType? = null
    @Volatile
    var subItem: BaseNameEntity? = null
}

interface BaseNameEntity {
    val id: Int
    val name: String?
}

sealed class CommonEvent : Event {
    /** The purchase state of item changed; isSseEvent when the server pushed the change. */
    class RefreshPaymentStateEvent(
        val item: Any?,
        val successAction: (() -> Unit)? = null,
        val isSseEvent: Boolean = false
    ) : CommonEvent()

    /** The player's current item changed. */
    class MediaObjectEvent(val mediaObject: TordanorMediaObject?) : CommonEvent()
}

/**
 * Free content, or content with a purchase, can be watched.
 */
fun isContentAvailable(free: Boolean, purchaseInfo: PurchaseInfo?): Boolean = free || purchaseInfo != null
