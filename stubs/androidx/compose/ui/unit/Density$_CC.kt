// Stand-in for a helper class the shrinker made in Compose's unit package (see README): it appends
// runs of strings, as the compiled toString() methods call it.
package androidx.compose.ui.unit

object `Density$_CC` {
    @JvmStatic
    fun m(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first).append(second).append(third).append(fourth)
    }
}
