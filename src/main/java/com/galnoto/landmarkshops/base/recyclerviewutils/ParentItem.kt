/*
 * Holds one list row's view type, title and untyped payload.
 */
package com.galnoto.landmarkshops.base.recyclerviewutils

class ParentItem(val viewType: Int, val title: String, val data: Any)
