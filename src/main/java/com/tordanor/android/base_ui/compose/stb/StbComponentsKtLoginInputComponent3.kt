/*
 * Stores the arguments of one composable call for replay and chooses the target by classId: 0
 * re-runs LoginInputComponent, and any other value re-runs MobilePlayerBottomComponent. Both
 * constructors write into the same fields, so the Any?-typed fields hold login-input values in one
 * case and player controller objects in the other. invoke casts those fields back according to
 * classId. When classId is 1, the four Boolean fields carry firstFlag to fourthFlag in order.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponent
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

class StbComponentsKtLoginInputComponent3 : Function2<Composer?, Int, Unit> {
    // Selects the component this restart lambda recomposes: 0 = LoginInputComponent, else MobilePlayerBottomComponent
    val classId: Int
    /**
     * When classId is 1, errorMessage, value, onClick, onBackSpace and focusRequester hold, in
     * that order, the Modifier, the state handler, the extended state controller, the visibility
     * state and the feature params.
     */
    val errorMessage: Any?
    val value: Any?
    val onClick: Any?
    val onBackSpace: Any?
    val focusRequester: Any?
    val isPasswordField: Boolean
    val isShowPassword: Boolean
    val isError: Boolean
    val isCommonErrorField: Boolean
    val `$changed`: Int
    val `$default`: Int

    constructor(
        modifier: Modifier,
        stateHandler: MobilePlayerStateHandler,
        extendedStateController: StbPlayerExtendedStateController,
        visibilityState: VisibilityState,
        featureParams: PlayerButtonsFeatureParams,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        fourthFlag: Boolean,
        changed: Int,
        default: Int
    ) {
        // classId 1 routes invoke to MobilePlayerBottomComponent, and each argument goes into the
        // slot that invoke casts back to its type.
        this.classId = 1
        this.errorMessage = modifier
        this.value = stateHandler
        this.onClick = extendedStateController
        this.onBackSpace = visibilityState
        this.focusRequester = featureParams
        this.isPasswordField = firstFlag
        this.isShowPassword = secondFlag
        this.isError = thirdFlag
        this.isCommonErrorField = fourthFlag
        this.`$changed` = changed
        this.`$default` = default
    }

    constructor(
        isPasswordField: Boolean,
        isShowPassword: Boolean,
        isError: Boolean,
        errorMessage: String?,
        isCommonErrorField: Boolean,
        value: String,
        onClick: (String) -> Unit,
        onBackSpace: () -> Unit,
        focusRequester: FocusRequester,
        changed: Int,
        default: Int
    ) {
        // With classId 0 the fields hold the types their names give; errorMessage alone may be
        // null.
        this.classId = 0
        this.isPasswordField = isPasswordField
        this.isShowPassword = isShowPassword
        this.isError = isError
        this.errorMessage = errorMessage
        this.isCommonErrorField = isCommonErrorField
        this.value = value
        this.onClick = onClick
        this.onBackSpace = onBackSpace
        this.focusRequester = focusRequester
        this.`$changed` = changed
        this.`$default` = default
    }

    /**
     * Casts to function types cannot be fully checked at runtime because generic arguments are
     * erased, so the suppression covers the onClick and onBackSpace casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer?, force: Int) {
        when (classId) {
            // Each cast works only because the constructor that set classId also stored matching
            // types. `$changed` or 1 adds the force bit, so 4 becomes 5 and the call recomposes.
            0 -> LoginInputComponent(isPasswordField, isShowPassword, isError, errorMessage as String?, isCommonErrorField, value as String, onClick as (String) -> Unit, onBackSpace as () -> Unit, focusRequester as FocusRequester, composer, updateChangedFlags(`$changed` or 1), `$default`)
            else -> MobilePlayerBottomComponent(errorMessage as Modifier, value as MobilePlayerStateHandler, onClick as StbPlayerExtendedStateController, onBackSpace as VisibilityState, focusRequester as PlayerButtonsFeatureParams, isPasswordField, isShowPassword, isError, isCommonErrorField, composer, updateChangedFlags(`$changed` or 1), `$default`)
        }
    }
}
