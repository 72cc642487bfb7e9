// Stand-in for MoEngage's event properties (see README): the attributes one event carries.
package com.moengage.core

class Properties {
    val attributes = LinkedHashMap<String, Any?>()

    fun setAnalyticsAttr(name: String, value: Any?): Properties = apply { attributes[name] = value }
}
