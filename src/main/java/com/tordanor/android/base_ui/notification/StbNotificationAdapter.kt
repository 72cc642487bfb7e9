/*
 * Adapter that shows a list of Notification items, diffed with the supplied config, with every row
 * inflated from stb_notification_item and bound by StbNotificationHolder.
 */
package com.tordanor.android.base_ui.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.playgo.android.R
import com.tordanor.android.base_core.domain.Notification

class StbNotificationAdapter(config: AsyncDifferConfig<Notification>) : ListAdapter<Notification, RecyclerView.ViewHolder>(config) {

    override fun getItemViewType(position: Int): Int = super.getItemViewType(position)

    /**
     * Counts the list last submitted, so it is zero before any submitList call.
     */
    override fun getItemCount(): Int = currentList.size

    /**
     * The cast holds because onCreateViewHolder only creates StbNotificationHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StbNotificationHolder).bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StbNotificationHolder(LayoutInflater.from(parent.context).inflate(R.layout.stb_notification_item, parent, false))
    }

}
