/*
 * Recycler adapter for account rows that works on its own mutable copy of the list. It can insert
 * child rows below a row found by title, or remove rows from below it. View creation and binding
 * go to AccountItemFactory.
 */
package com.galnoto.landmarkshops.bx2.account

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnoto.landmarkshops.base.eventhandler.EventHandler
import com.galnoto.landmarkshops.base.recyclerviewutils.ParentItem

class AccountAdapter(items: List<ParentItem>, private val handler: EventHandler, private val factory: AccountItemFactory) :
    RecyclerView.Adapter<AccountItemFactory.ViewHolder>() {

    private val items = items.toMutableList()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = factory.create(parent, viewType, handler)

    override fun onBindViewHolder(holder: AccountItemFactory.ViewHolder, position: Int) = holder.bind(items[position])

    /**
     * Index just after the first row with this title; with no match indexOfFirst gives -1, so this
     * is 0, the top of the list.
     */
    private fun below(title: String) = items.indexOfFirst { it.title == title } + 1

    fun updateChildren(title: String, children: List<ParentItem>) {
        val start = below(title)
        items.addAll(start, children)
        notifyItemRangeInserted(start, children.size)
    }

    fun updateChildrenCount(title: String, count: Int) {
        val start = below(title)
        // Removing at the same index takes count rows in a row, e.g. title at 3 and count 2
        // removes the old rows 4 and 5; it throws if too few remain.
        repeat(count) { items.removeAt(start) }
        notifyItemRangeRemoved(start, count)
    }
}
