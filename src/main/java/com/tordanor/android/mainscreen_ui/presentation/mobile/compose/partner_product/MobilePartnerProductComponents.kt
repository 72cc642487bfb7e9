package com.tordanor.android.mainscreen_ui.presentation.mobile.compose.partner_product

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors

/** A partner product's poster on its details: the product's name; a tap goes to onClick. */
@Composable
fun MobilePartnersDetailsPosterComponent(modifier: Modifier, item: PartnerProductItem, onClick: () -> Unit, composer: Composer? = null, changed: Int = 0) =
    TextBodyB1Size16(item.name.orEmpty(), color = appColors.textAndIcons.primary, modifier = modifier.noRippleClickable(onClick))
