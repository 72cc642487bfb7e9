/*
 * Captures three untyped values, the caller's changed flags and an id. When called with a Composer
 * and a number, it calls one of thirty composables and casts the three values back to that
 * callee's parameter types. The two secondary constructors fix the id and the field order for
 * their own callees. Every other id is built through the primary constructor, whose caller must
 * put each value in the field that the matching branch reads. Nothing is checked at construction,
 * so a mismatched value or id only shows up as a ClassCastException when the lambda runs.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier


import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewScreenNew
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.cards.StbMainScreenVodVerticalContinueCard
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.partner_product.MobilePartnersDetailsPosterComponent
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.LogOutDialog
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowDetailsScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayer
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayer
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileCreateSubscriberScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginChooseProfileScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginToaScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginPinCodeScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginResetPasswordScreen
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenContent
import com.tordanor.android.settings_ui.presentation.mobile.compose.DeleteProfileDialog
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsSettings
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsSwitchItem
import com.tordanor.android.settings_ui.presentation.stb.compose.StbInnerSettingsMainScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsAboutScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsAccountInfoScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsGuestScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsNetworkDetailsScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.MobileTvPlayerPreviewChannelsRow
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvMainScreenGrid
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowPlayerItemsSeasons
import com.tordanor.media_ui.compose.mobile.MobilePlayerSeekBarComponent
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtended
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobileTrackList

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction


/**
 * Recomposition lambda shared by several composables; [classId] selects which composable
 * is invoked again with the captured arguments.
 */
@Suppress("UNCHECKED_CAST")
class PipPlayerSeekBarComponentLambda(
    @JvmField val playerStateHandler: Any?,
    @JvmField val modifier: Any?,
    @JvmField val visibilityState: Any?,
    @JvmField val changed: Int,
    @JvmField val classId: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * This constructor stores item in the first field and modifier in the second, then selects id
     * 10. Branch 10 reads them back in that swapped order.
     */
    constructor(
        modifier: Modifier,
        item: PartnerProductItem,
        function: Function0<Unit>,
        changed: Int
    ) : this(item, modifier, function, changed, 10)

    /**
     * This constructor stores dto in the first field, modifier in the second and function in the
     * third, then selects id 29. Id 29 has no branch of its own, so it relies on the else branch.
     */
    constructor(
        dto: ListDto,
        function: Function1<Any?, Unit>,
        modifier: Modifier,
        changed: Int
    ) : this(dto, modifier, function, changed, 29)

    /**
     * Both arguments are cast without checks, so p1 must be a Composer and p2 a Number. Anything
     * else throws ClassCastException. The flag value is narrowed with toInt(), and Unit is always
     * returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Delegates to the two-argument overload below, where classId picks the callee; this
        // overload is what lets the object be called through the Function2 interface it
        // implements.
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    /**
     * The three stored fields are reused across branches, so their names fit only branches 0 and
     * 27. Every other branch reads them as whatever types its callee takes. A value stored under
     * one classId and read under another fails at the cast. Casts to non-null types also fail on a
     * null field; branch 21 is the only one that accepts null, through Int?. The changedFlags
     * argument is never read. Only the captured changed value is forwarded.
     */
    fun invoke(composer: Composer, changedFlags: Int) {
        // Ids 0 through 28 each pick one callee, and any other value, including 29, falls to the
        // else branch. A new case must take an id the constructors do not already route elsewhere.
        when (classId) {
            // Every branch passes changed or 1, which sets the lowest bit of the captured flags
            // before Updater.updateChangedFlags adjusts them. For example, a captured changed of 6
            // becomes 7, and one of 7 stays 7.
            0 -> PipPlayerSeekBarComponent(
                playerStateHandler as PipPlayerHandler, modifier as Modifier, visibilityState as VisibilityState,
                composer, Updater.updateChangedFlags(changed or 1)
            )

            // Branch 1 needs function references in the first and third fields and the live-events
            // Content state in the second; a plain lambda literal is not a KFunction, so only a
            // reference such as ::name passes those casts.
            1 -> MobileLiveEventsPlayer(
                playerStateHandler as KFunction<*>, modifier as MobileLiveEventsPlayerUiState.Content,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Unlike branch 1, the STB live-events Content state goes in the first field here,
            // with the two function references after it.
            2 -> StbLiveEventsPlayer(
                playerStateHandler as StbLiveEventsPlayerUiState.Content, modifier as KFunction<*>,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The third field is checked only as Function1, because its parameter and return types
            // are erased at runtime, so a one-argument function of any parameter type passes this
            // cast.
            3 -> StbLiveEventsPreviewScreenNew(
                playerStateHandler as StbLiveEventsPreviewUiState.Content, modifier as KFunction<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The LoginStateErrorBlock sits in the second field here, in the third for branch 7
            // and in the first for branch 8, so the same block must be stored where the chosen id
            // reads it.
            4 -> MobileCreateSubscriberScreen(
                playerStateHandler as KFunction<*>, modifier as LoginStateErrorBlock,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Only the List class is checked at runtime, not its elements, so a list holding other
            // types passes here and fails later where an element is used as a Profile.
            5 -> MobileLoginChooseProfileScreen(
                playerStateHandler as List<Profile>, modifier as Function1<Any?, Unit>,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The second and third fields are both no-argument functions, so swapping them passes
            // every cast and only changes which action each callback triggers.
            6 -> MobileLoginToaScreen(
                playerStateHandler as LoginAnnouncement, modifier as Function0<Unit>,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The first field must implement Function2, the same interface this class implements,
            // so an instance of this class would also pass that cast.
            7 -> StbLoginPinCodeScreen(
                playerStateHandler as Function2<Any?, Any?, Unit>, modifier as Function0<Unit>,
                visibilityState as LoginStateErrorBlock, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The third field must be a function reference here, while the first two carry the
            // error block and the InternalErrorResult, in that order.
            8 -> StbLoginResetPasswordScreen(
                playerStateHandler as LoginStateErrorBlock, modifier as InternalErrorResult,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The card takes its entity first and its orientation third; a PosterOrientation
            // stored in the first field fails the BaseNameEntity cast.
            9 -> StbMainScreenVodVerticalContinueCard(
                playerStateHandler as BaseNameEntity, modifier as Function0<Unit>,
                visibilityState as PosterOrientation, composer, Updater.updateChangedFlags(changed or 1)
            )

            // This is the only branch that passes the second field first. It matches the
            // constructor that stores item and modifier swapped, so editing either one alone
            // breaks the casts.
            10 -> MobilePartnersDetailsPosterComponent(
                modifier as Modifier, playerStateHandler as PartnerProductItem,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Two Function1 values sit in the second and third fields, and as with branch 6's
            // pair, swapping them passes the casts and only swaps which callback each slot gets.
            11 -> StbMyListMainScreenContent(
                playerStateHandler as MyListUiStateMain.Content, modifier as Function1<Any?, Unit>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // MutableState is checked without its type argument, so a state holding a value of any
            // type passes here.
            12 -> LogOutDialog(
                playerStateHandler as Function1<Any?, Unit>, modifier as MutableState<Any?>,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Uses the same three kinds as branch 12 in another order: the Profile first, the
            // callback second and the MutableState third.
            13 -> DeleteProfileDialog(
                playerStateHandler as Profile, modifier as Function1<Any?, Unit>,
                visibilityState as MutableState<Any?>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The first field keeps a reference to the view model instance for as long as this
            // lambda object is itself referenced.
            14 -> MobileSettingsSettings(
                playerStateHandler as MobileSettingsViewModel, modifier as Function1<Any?, Unit>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The second field must be a String here, so a Modifier stored in that slot by habit
            // fails this branch.
            15 -> MobileSettingsSwitchItem(
                playerStateHandler as Function1<Any?, Unit>, modifier as String,
                visibilityState as MutableState<Any?>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // () -> Unit is the same runtime type as Function0<Unit>, so any no-argument function
            // object passes; the InternalGlobalStates value goes last.
            16 -> StbInnerSettingsMainScreen(
                playerStateHandler as Function1<Any?, Unit>, modifier as () -> Unit,
                visibilityState as InternalGlobalStates, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Branches 17 and 18 differ only in the third field's state type, About against
            // Account, so their ids must not be swapped even though their first two fields match.
            17 -> StbSettingsAboutScreen(
                playerStateHandler as SettingsDataDTO, modifier as () -> Unit,
                visibilityState as InternalAboutState, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Id 18 holding an InternalAboutState in the third field fails here, the reverse case
            // of branch 17.
            18 -> StbSettingsAccountInfoScreen(
                playerStateHandler as SettingsDataDTO, modifier as () -> Unit,
                visibilityState as InternalAccountState, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The first field is a Function1 as in branch 16, but the third must be a
            // SettingsDomainState, not InternalGlobalStates.
            19 -> StbSettingsGuestScreen(
                playerStateHandler as Function1<Any?, Unit>, modifier as () -> Unit,
                visibilityState as SettingsDomainState, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Here the no-argument callback moves to the third field and the ConnectionEngine
            // takes the second, unlike branches 17 and 18.
            20 -> StbSettingsNetworkDetailsScreen(
                playerStateHandler as SettingsDataDTO, modifier as ConnectionEngine,
                visibilityState as () -> Unit, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The first argument is cast to Int?, so a null captured value passes through here
            // instead of failing the cast.
            21 -> MobileTvPlayerPreviewChannelsRow(
                playerStateHandler as Int?, modifier as PagingSource,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The grid content type goes first, and the middle value must again be a KFunction, so
            // a lambda literal fails here.
            22 -> StbTvMainScreenGrid(
                playerStateHandler as TvMainUiState.ContentGridType, modifier as KFunction<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // Branches 23 and 24 store the same kinds in the same order except for the Content
            // type in the third field, so a movie state under id 24 fails that cast.
            23 -> MobileMovieCategoryContentScreen(
                playerStateHandler as KFunction<*>, modifier as NavigationItems,
                visibilityState as MovieCategoryContentUiState.Content, composer,
                Updater.updateChangedFlags(changed or 1)
            )

            // Mirrors branch 23 with the TV-show Content state; NavigationItems stays in the
            // second field.
            24 -> MobileTvShowsCategoryContentScreen(
                playerStateHandler as KFunction<*>, modifier as NavigationItems,
                visibilityState as TvShowCategoryContentUiState.Content, composer,
                Updater.updateChangedFlags(changed or 1)
            )

            // Two function references surround the preview Content state, the same layout as
            // branch 1 with a different state type.
            25 -> MobileTvShowDetailsScreen(
                playerStateHandler as KFunction<*>, modifier as TvShowPreviewUiState.Content,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The TvShowSeason must be non-null in the first field, and the PagingSource and a
            // one-argument callback follow it.
            26 -> MobileTvShowPlayerItemsSeasons(
                playerStateHandler as TvShowSeason, modifier as PagingSource,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // This branch and branch 0 are the only ones where the captured values match the field
            // names: a handler, a Modifier and a VisibilityState.
            27 -> MobilePlayerSeekBarComponent(
                playerStateHandler as MobilePlayerStateHandler, modifier as Modifier,
                visibilityState as VisibilityState, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The else branch below passes the third field before the second, unlike branches 0 to
            // 9 and 11 to 28. It stays in step with the constructor that stores function third and
            // modifier second.
            28 -> MobilePlayerSettingsExtended(
                playerStateHandler as MobilePlayerStateHandler, modifier as KFunction<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            else -> MobileTrackList(
                playerStateHandler as ListDto, visibilityState as Function1<Any?, Unit>,
                modifier as Modifier, composer, Updater.updateChangedFlags(changed or 1)
            )
        }
    }
}
