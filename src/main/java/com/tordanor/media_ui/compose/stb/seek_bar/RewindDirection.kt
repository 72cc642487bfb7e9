/*
 * Names the three seek directions, each a companion getter that returns its subclass's single
 * INSTANCE on every access.
 */
package com.tordanor.media_ui.compose.stb.seek_bar

/** Which way the user seeks: the instances of RewindDirection$Left, $None and $Right. */
abstract class RewindDirection {
    companion object {
        val Left: RewindDirection get() = `RewindDirection$Left`.INSTANCE
        val None: RewindDirection get() = `RewindDirection$None`.INSTANCE
        val Right: RewindDirection get() = `RewindDirection$Right`.INSTANCE
    }
}
