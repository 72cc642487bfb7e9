package com.tordanor.android.base_ui.compose.common.shimmer

/** The area a shimmer spans; its kinds are the instances of ShimmerBounds$View. */
abstract class ShimmerBounds
