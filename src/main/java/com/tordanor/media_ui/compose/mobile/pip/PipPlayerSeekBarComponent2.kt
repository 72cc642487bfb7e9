package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil.util._Contexts
import coil.util._Logs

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
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewKt
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.cards.StbMainScreenVodContinueWatchingCardKt
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.partner_product.MobilePartnerProductComponentsKt
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsMainKt
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowsDetailsScreenKt
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

import kotlin.TuplesKt
import kotlin.collections.ArraysUtilJVM
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

import okio.Okio
import okio.Utf8
import okio._JvmPlatformKt

/**
 * Recomposition lambda shared by several composables; [classId] selects which composable
 * is invoked again with the captured arguments.
 */
@Suppress("UNCHECKED_CAST")
class PipPlayerSeekBarComponent2(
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
        // The fields are copied into locals once, so every branch reads the same snapshot of this
        // instance.
        val changed = changed
        val modifier = modifier
        val visibilityState = visibilityState
        val playerStateHandler = playerStateHandler
        // Ids 0 through 28 each pick one callee, and any other value, including 29, falls to the
        // else branch. A new case must take an id the constructors do not already route elsewhere.
        when (classId) {
            // Every branch passes changed or 1, which sets the lowest bit of the captured flags
            // before Updater.updateChangedFlags adjusts them. For example, a captured changed of 6
            // becomes 7, and one of 7 stays 7.
            0 -> PipComponentsKt.PipPlayerSeekBarComponent(
                playerStateHandler as PipPlayerHandler, modifier as Modifier, visibilityState as VisibilityState,
                composer, Updater.updateChangedFlags(changed or 1)
            )

            1 -> TuplesKt.MobileLiveEventsPlayer(
                playerStateHandler as KFunction<*>, modifier as MobileLiveEventsPlayerUiState.Content,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            2 -> _Logs.StbLiveEventsPlayer(
                playerStateHandler as StbLiveEventsPlayerUiState.Content, modifier as KFunction<*>,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            3 -> StbLiveEventsPreviewKt.StbLiveEventsPreviewScreenNew(
                playerStateHandler as StbLiveEventsPreviewUiState.Content, modifier as KFunction<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            4 -> Okio.MobileCreateSubscriberScreen(
                playerStateHandler as KFunction<*>, modifier as LoginStateErrorBlock,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            5 -> Utf8.MobileLoginChooseProfileScreen(
                playerStateHandler as List<Any?>, modifier as Function1<Any?, Unit>,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            6 -> TuplesKt.MobileLoginToaScreen(
                playerStateHandler as LoginAnnouncement, modifier as Function0<Unit>,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            7 -> Utf8.StbLoginPinCodeScreen(
                playerStateHandler as Function2<Any?, Any?, Unit>, modifier as Function0<Unit>,
                visibilityState as LoginStateErrorBlock, composer, Updater.updateChangedFlags(changed or 1)
            )

            8 -> _JvmPlatformKt.StbLoginResetPasswordScreen(
                playerStateHandler as LoginStateErrorBlock, modifier as InternalErrorResult,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            9 -> StbMainScreenVodContinueWatchingCardKt.StbMainScreenVodVerticalContinueCard(
                playerStateHandler as BaseNameEntity, modifier as Function0<Unit>,
                visibilityState as PosterOrientation, composer, Updater.updateChangedFlags(changed or 1)
            )

            // This is the only branch that passes the second field first. It matches the
            // constructor that stores item and modifier swapped, so editing either one alone
            // breaks the casts.
            10 -> MobilePartnerProductComponentsKt.MobilePartnersDetailsPosterComponent(
                modifier as Modifier, playerStateHandler as PartnerProductItem,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            11 -> Okio.StbMyListMainScreenContent(
                playerStateHandler as MyListUiStateMain.Content, modifier as Function1<Any?, Unit>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            12 -> MobileSettingsMainKt.LogOutDialog(
                playerStateHandler as Function1<Any?, Unit>, modifier as MutableState<Any?>,
                visibilityState as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            13 -> TuplesKt.DeleteProfileDialog(
                playerStateHandler as Profile, modifier as Function1<Any?, Unit>,
                visibilityState as MutableState<Any?>, composer, Updater.updateChangedFlags(changed or 1)
            )

            14 -> Okio.MobileSettingsSettings(
                playerStateHandler as MobileSettingsViewModel, modifier as Function1<Any?, Unit>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            15 -> _JvmPlatformKt.MobileSettingsSwitchItem(
                playerStateHandler as Function1<Any?, Unit>, modifier as String,
                visibilityState as MutableState<Any?>, composer, Updater.updateChangedFlags(changed or 1)
            )

            16 -> ArraysUtilJVM.StbInnerSettingsMainScreen(
                playerStateHandler as Function1<Any?, Unit>, modifier as KFunction<*>,
                visibilityState as InternalGlobalStates, composer, Updater.updateChangedFlags(changed or 1)
            )

            17 -> Utf8.StbSettingsAboutScreen(
                playerStateHandler as SettingsDataDTO, modifier as KFunction<*>,
                visibilityState as InternalAboutState, composer, Updater.updateChangedFlags(changed or 1)
            )

            18 -> _JvmPlatformKt.StbSettingsAccountInfoScreen(
                playerStateHandler as SettingsDataDTO, modifier as KFunction<*>,
                visibilityState as InternalAccountState, composer, Updater.updateChangedFlags(changed or 1)
            )

            19 -> _Logs.StbSettingsGuestScreen(
                playerStateHandler as Function1<Any?, Unit>, modifier as KFunction<*>,
                visibilityState as SettingsDomainState, composer, Updater.updateChangedFlags(changed or 1)
            )

            20 -> _Contexts.StbSettingsNetworkDetailsScreen(
                playerStateHandler as SettingsDataDTO, modifier as ConnectionEngine,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The first argument is cast to Int?, so a null captured value passes through here
            // instead of failing the cast.
            21 -> Utf8.MobileTvPlayerPreviewChannelsRow(
                playerStateHandler as Int?, modifier as PagingSource<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            22 -> _Logs.StbTvMainScreenGrid(
                playerStateHandler as TvMainUiState.ContentGridType, modifier as KFunction<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            23 -> MobileMovieCategoryContentScreenKt.MobileMovieCategoryContentScreen(
                playerStateHandler as KFunction<*>, modifier as NavigationItems,
                visibilityState as MovieCategoryContentUiState.Content, composer,
                Updater.updateChangedFlags(changed or 1)
            )

            24 -> MobileTvShowsCategoryContentScreenKt.MobileTvShowsCategoryContentScreen(
                playerStateHandler as KFunction<*>, modifier as NavigationItems,
                visibilityState as TvShowCategoryContentUiState.Content, composer,
                Updater.updateChangedFlags(changed or 1)
            )

            25 -> MobileTvShowsDetailsScreenKt.MobileTvShowDetailsScreen(
                playerStateHandler as KFunction<*>, modifier as TvShowPreviewUiState.Content,
                visibilityState as KFunction<*>, composer, Updater.updateChangedFlags(changed or 1)
            )

            26 -> Utf8.MobileTvShowPlayerItemsSeasons(
                playerStateHandler as TvShowSeason, modifier as PagingSource<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            // This branch and branch 0 are the only ones where the captured values match the field
            // names: a handler, a Modifier and a VisibilityState.
            27 -> TuplesKt.MobilePlayerSeekBarComponent(
                playerStateHandler as MobilePlayerStateHandler, modifier as Modifier,
                visibilityState as VisibilityState, composer, Updater.updateChangedFlags(changed or 1)
            )

            // The else branch below passes the third field before the second, unlike branches 0 to
            // 9 and 11 to 28. It stays in step with the constructor that stores function third and
            // modifier second.
            28 -> _JvmPlatformKt.MobilePlayerSettingsExtended(
                playerStateHandler as MobilePlayerStateHandler, modifier as KFunction<*>,
                visibilityState as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(changed or 1)
            )

            else -> Utf8.MobileTrackList(
                playerStateHandler as ListDto, visibilityState as Function1<Any?, Unit>,
                modifier as Modifier, composer, Updater.updateChangedFlags(changed or 1)
            )
        }
    }
}
