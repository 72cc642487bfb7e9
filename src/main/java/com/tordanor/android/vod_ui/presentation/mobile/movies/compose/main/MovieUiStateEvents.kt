/*
 * Defines the movies screen's click event and two adapters. getOnClickAction wraps whatever item
 * was clicked in OnItemClick and hands it to the view model's onAction. getItemOnClickAction
 * returns the click it is given unchanged.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import android.content.Context
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import kotlin.reflect.KFunction1

/**
 * The class is sealed, so the view model's when must cover every subclass.
 */
sealed class MovieUiStateEvents {
    /** The user picked an item of a row, or a row's "see all". */
    class OnItemClick(val item: Any) : MovieUiStateEvents()
}

/** A click on an item, sent to the movies' view model; the phone's rows open no popup of their own. */
fun getOnClickAction(dialogManager: DialogManager, onActionFunc: KFunction1<MovieUiStateEvents, Unit>): (Any) -> Unit =
    { item -> onActionFunc(MovieUiStateEvents.OnItemClick(item)) }

/** The click of a row's item; it is the same in every part of the app and needs nothing of context. */
fun getItemOnClickAction(onClick: (Any) -> Unit, navigationItems: NavigationItems, context: Context): (Any) -> Unit = onClick
