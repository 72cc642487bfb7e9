package com.tordanor.android.ui_stb.base

import androidx.activity.ComponentActivity

/** The TV box's activities that show a screen of their own over the main one. */
open class StbBaseActivity : ComponentActivity()
