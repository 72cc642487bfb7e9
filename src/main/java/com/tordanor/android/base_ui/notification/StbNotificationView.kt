/*
 * RecyclerView that shows at most two recent notifications, at most one per type, fed from a
 * LiveData obtained from Event while the view is attached. Attaching launches a main-thread
 * coroutine that registers a forever observer. Detaching cancels that coroutine, whose finally
 * block removes the observer, and then clears the list. Focus is blocked for the view and its
 * children.
 */
package com.tordanor.android.base_ui.notification

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_ui.recycler_animators.SlideFadeInRightAnimator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class StbNotificationView : RecyclerView {

    /**
     * The scope lives as long as the view; only its children are cancelled on detach, so
     * reattaching can launch again.
     */
    val scope = CoroutineScope(Dispatchers.Main + Job())
    val notificationAdapter: StbNotificationAdapter

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val diffCallback = object : DiffUtil.ItemCallback<Notification>() {
            // Identity and contents both use equals, so any change counts as a removal plus an
            // insertion rather than an update in place.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean = oldItem == newItem
        }
        notificationAdapter = StbNotificationAdapter(AsyncDifferConfig.Builder(diffCallback).build())
        itemAnimator = SlideFadeInRightAnimator()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = notificationAdapter
        isFocusable = false
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope.launch {
            val notifications = Event.notificationLiveData(context)
            val observer = Observer<Notification?> { notification ->
                val newLocalList = ArrayList(notificationAdapter.currentList)
                val exists = newLocalList.firstOrNull {
                    it.type == notification?.type
                }
                if (exists != null) {
                    newLocalList.remove(exists)
                }

                // The list is capped at two: if two remain, the oldest one is dropped before
                // appending. Example: [A, B] plus a new type C gives [B, C].
                if (newLocalList.size == 2) {
                    newLocalList.remove(newLocalList.first())
                }

                // A null emission still runs the steps above on the copy but submits nothing, so
                // the shown list stays as it was.
                if (notification != null) {
                    newLocalList.add(element = notification)
                    notificationAdapter.submitList(newLocalList)
                }
            }
            notifications.observeForever(observer)
            // Observed until detaching cancels this work.
            try { awaitCancellation() } finally { notifications.removeObserver(observer) }
        }
    }

    override fun onDetachedFromWindow() {
        scope.coroutineContext.cancelChildren()
        // Clearing here means a reattached view starts empty instead of showing earlier
        // notifications.
        notificationAdapter.submitList(ArrayList())
        super.onDetachedFromWindow()
    }
}
