// Stand-in for a helper class the shrinker made in CameraX's impl package (see README): it ends a
// compiled toString() by appending the last strings.
package androidx.camera.core.impl

object `Config$_CC` {
    @JvmStatic
    fun m(builder: StringBuilder, first: String, second: String): String =
        builder.append(first).append(second).toString()
}
