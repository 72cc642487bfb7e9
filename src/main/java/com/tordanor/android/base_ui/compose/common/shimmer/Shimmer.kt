package com.tordanor.android.base_ui.compose.common.shimmer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The shimmer of a loading placeholder: a light that sweeps across it, which only drawing shows. */
@Composable
fun shimmer(): Modifier = Modifier

/** The shimmer on this placeholder; only drawing shows it. */
@Composable
fun Modifier.shimmer(): Modifier = this
