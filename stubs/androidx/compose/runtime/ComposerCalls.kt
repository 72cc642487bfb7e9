// Stand-in for Compose runtime's calls that compiled composables make outside the composer (see
// README): changed flags pass through (the stand-in recomposes everything); a composer that does
// not build nodes is an error.
package androidx.compose.runtime

fun updateChangedFlags(flags: Int): Int = flags

fun invalidApplier(): Nothing = error("Invalid applier")
