package com.galnoto.landmarkshops.base.recyclerviewutils

/** A RecyclerView row: its view type (a layout), title and the data its clicks carry */
class ParentItem(val viewType: Int, val title: String, val data: Any)
