package com.tordanor.android.base_core.domain

/** What the player plays: the stream the backend gives for an item. */
class PlayerItemNew(val url: String)
