// Stand-in for a helper class the shrinker made in Compose's animation package (see README): the
// overloads the compiled hashCode() and toString() methods call.
package androidx.compose.animation.core

object `Animation$_CC` {
    /** Folds a packed colour into a running hash: (hash + its hash) * factor. */
    @JvmStatic
    fun m(value: Long, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor

    /** Folds a Float into a running hash: (hash + its hash) * factor. */
    @JvmStatic
    fun m(value: Float, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor

    @JvmStatic
    fun m(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

    /** Ends a toString(): appends the last value and the closing character. */
    @JvmStatic
    fun m(builder: StringBuilder, value: Long, end: Char): String = builder.append(value).append(end).toString()
}
