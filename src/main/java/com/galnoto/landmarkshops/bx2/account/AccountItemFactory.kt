/*
 * Inflates account rows from the view type, which is itself a layout resource, and wires click
 * listeners to the views listed for that layout. Each click toggles an AccountItem's expansion,
 * then forwards the view id and a payload to the EventHandler.
 */
package com.galnoto.landmarkshops.bx2.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.applications.max.R
import com.galnoto.landmarkshops.base.eventhandler.EventHandler
import com.galnoto.landmarkshops.base.recyclerviewutils.ParentItem
import com.galnoto.landmarkshops.utils.extensions.inflateLayout

class AccountItemFactory {

    /** Per row layout, the views that are clicked; the first shows the row's title */
    private val clickIds = mapOf(
        R.layout.item_account_sign_in to intArrayOf(R.id.nav_sign_in, R.id.nav_sign_up),
        R.layout.item_account_header to intArrayOf(R.id.loggedin_item_title, R.id.nav_my_account_settings),
        R.layout.item_account_menu to intArrayOf(R.id.nav_my_account),
        R.layout.item_account_parent to intArrayOf(R.id.clParent),
        R.layout.item_account_child to intArrayOf(R.id.tvChildTitle, R.id.clLoggedInItemChild)
    )

    /**
     * getValue throws for a view type that has no entry in clickIds.
     */
    fun create(parent: ViewGroup, viewType: Int, handler: EventHandler) = ViewHolder(parent.inflateLayout(viewType), handler, clickIds.getValue(viewType))

    class ViewHolder(view: View, private val handler: EventHandler, private val clickIds: IntArray) : RecyclerView.ViewHolder(view) {

        /** A click carries the view's tag, else the row's data */
        fun bind(item: ParentItem) {
            // The first listed id must be a TextView in that layout.
            itemView.findViewById<TextView>(clickIds[0]).text = item.title
            for (id in clickIds) {
                itemView.findViewById<View>(id).setOnClickListener { view ->
                    (item.data as? AccountItem)?.let { it.isExpanded = !it.isExpanded }
                    // A view with no tag passes the row's data, e.g. an AccountItem for an
                    // expandable parent or a destination string for a menu row.
                    handler.onViewClick(id, view.tag ?: item.data)
                }
            }
        }
    }
}
