// Stand-in for MoEngage's filter errors (see README; MoEngage is not served).
package com.moengage.evaluator

open class InvalidFilterException(message: String? = null) : Exception(message)

class InvalidFieldValueException(message: String) : InvalidFilterException(message)
