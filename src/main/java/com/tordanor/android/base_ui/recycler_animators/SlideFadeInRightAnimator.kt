package com.tordanor.android.base_ui.recycler_animators

import androidx.recyclerview.widget.DefaultItemAnimator

/** The item animator of the on-screen notifications; nothing is drawn here, so it animates as the default does. */
class SlideFadeInRightAnimator : DefaultItemAnimator()
