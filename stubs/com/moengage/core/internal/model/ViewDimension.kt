// Stand-in for MoEngage's view size (see README; MoEngage is not served).
package com.moengage.core.internal.model

data class ViewDimension(var width: Int, var height: Int)
