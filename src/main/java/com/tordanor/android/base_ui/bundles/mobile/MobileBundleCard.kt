package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard

/** A bundle's card: its name. Compiled restart blocks pass the card's index, composer and changed flags. */
@Composable
fun MobileBundleCard(item: BundleItem, index: Int = 0, composer: Composer? = null, changed: Int = 0) = MobileContentCard(item)
