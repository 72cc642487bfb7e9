// Stand-in for MoEngage's push-payload check (see README): in this stand-in a payload is MoEngage's
// when its data has the key "moengage".
package com.moengage.pushbase.internal

class Evaluator private constructor() {
    fun isFromMoEngagePlatform(payload: Map<String, String>) = payload.containsKey("moengage")

    companion object {
        private val instance = Evaluator()

        fun getInstance() = instance
    }
}
