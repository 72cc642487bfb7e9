// Stand-in for a helper class the shrinker made beside ExoPlayer's Rating (see README): it ends a
// compiled toString() by appending the last strings.
package com.google.android.exoplayer2

object `Rating$$ExternalSyntheticOutline0` {
    @JvmStatic
    fun m(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String =
        builder.append(first).append(second).append(third).append(fourth).toString()
}
