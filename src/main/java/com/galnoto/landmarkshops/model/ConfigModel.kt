package com.galnoto.landmarkshops.model

import com.fasterxml.jackson.databind.JsonNode

class ConfigModel(private val values: Map<String, Any>) {
    fun getValues() = values

    /** The first item of [feature]'s list */
    fun first(feature: String) = (values[feature] as? List<*>)?.firstOrNull() as? JsonNode
}
