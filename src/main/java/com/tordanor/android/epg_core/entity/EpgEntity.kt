/*
 * Holds the EPG use case's messages. Actions go into it and events come out of it. EpgModelValue
 * wraps an event for the screen's model flow, which also turns each new paging source into
 * RefreshSelectedChannel.
 */
package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.TvCategory

sealed class EpgAction : Action {
    object InitialAction : EpgAction()

    object UpdateAction : EpgAction()

    class ChannelByNumberAction(val number: Int, val isUp: Boolean) : EpgAction()

    /** The user picked a category: its channels come, as after an update. */
    class SelectTypeAction(val type: SourceDataType) : EpgAction()
}

sealed class EpgEvent : Event {
    class StartEvent(val types: List<SourceDataType>, val pagingKey: String) : EpgEvent()

    class RefreshCategory(val pagingKey: String, val category: TvCategory) : EpgEvent()

    /** The use case's model changed, for example by a new paging source. */
    object RefreshSelectedChannel : EpgEvent()
}

/**
 * The event is nullable. EpgModel wraps every use case event and every paging link in one of
 * these.
 */
class EpgModelValue(val event: BaseEvent?)
