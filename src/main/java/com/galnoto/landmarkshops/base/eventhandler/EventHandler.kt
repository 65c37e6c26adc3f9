/*
 * Callbacks a view receives for clicks, basket count changes and refresh.
 */
package com.galnoto.landmarkshops.base.eventhandler

interface EventHandler {
    fun onViewClick(viewId: Int, data: Any)
    fun onBasketCountChanged(basketNoOfItems: Int)
    fun onRefresh()
}
