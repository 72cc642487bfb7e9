package com.tordanor.media_ui.compose.entity

/** The player's UX settings the items player hands to its pages. */
class PlayerUXParameters
