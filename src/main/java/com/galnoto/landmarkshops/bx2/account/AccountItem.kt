/*
 * Expandable account menu entry holding its child rows; isExpanded flips on each click.
 */
package com.galnoto.landmarkshops.bx2.account

import com.galnoto.landmarkshops.base.recyclerviewutils.ParentItem

class AccountItem(val title: String, val url: String, val children: List<ParentItem>, var isExpanded: Boolean = false)
