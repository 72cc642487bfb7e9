/*
 * Tests the section view models below their screens. Each model is made from the TestApp
 * component's factory and started with onCreateLogic, and its uiState is polled until it reaches
 * the expected state. Row contents are then read straight from the paging source's data provider
 * by names, which fetches the first page of every row and maps the items to names. The checks
 * therefore compare titles in row order, not the rendered screen.
 */
package com.tordanor.android.ui_mobile

import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.bundles.mobile.BundlesUiState
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.LiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.mainscreen_core.SectionAction
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionViewModelsTest {
    private val app = TestApp()
    private val factory = app.component.viewModelFactory

    @After
    fun stop() = app.server.stop()

    /** The names of each row's first page of items. */
    private fun names(source: RowsPagingSource) = runBlocking {
        val provider = source.dataProvider
        // Rows are fetched one after another in index order. A BannersContentEntity is unwrapped
        // to its content; anything that is then not a BaseNameEntity is dropped rather than
        // failing. A row without data or items fails the test through the !!.
        provider.rows.indices.map { row ->
            provider.getRowContent(row, 0).data!!.items!!.mapNotNull { (((it as? BannersContentEntity)?.content ?: it) as? BaseNameEntity)?.name }
        }
    }

    @Test
    fun rowSectionsGoFromLoadingToContentWithTheirRows() {
        app.login("anna")
        val movies = factory.create(MobileMoviesViewModel::class.java)
        val shows = factory.create(MobileTvShowViewModel::class.java)
        val events = factory.create(MobileLiveEventsViewModel::class.java)
        val bundles = factory.create(MobileBundleViewModel::class.java)
        // Checked before onCreateLogic, so Loading is the state of a freshly created model.
        assertEquals(MovieMainUiState.Loading, movies.uiState.value)
        // All four models start together, and the single await below holds until every one of them
        // has reached its Content state.
        listOf(movies, shows, events, bundles).forEach { it.onCreateLogic() }
        await {
            movies.uiState.value is MovieMainUiState.Content && shows.uiState.value is TvShowMainUiState.Content &&
                events.uiState.value is LiveEventsMainUiState.Content && bundles.uiState.value is BundlesUiState.Content
        }
        // Movies have two rows: three titles, then two packages. Only each row's first page is
        // read.
        assertEquals(
            listOf(listOf("The Long Road", "Night Harbour", "Paper Moons"), listOf("Cinema Club", "Docs World")),
            names((movies.uiState.value as MovieMainUiState.Content).pagingSourceCategory)
        )
        assertEquals(listOf(listOf("Harbour Town", "The Quiet Lab"), listOf("Series Box")), names((shows.uiState.value as TvShowMainUiState.Content).pagingSourceCategory))
        assertEquals(listOf(listOf("Cup Final", "Jazz Night Live")), names((events.uiState.value as LiveEventsMainUiState.Content).pagingSourceCategory))
        // Only the bundles' row count is checked here.
        assertEquals(3, (bundles.uiState.value as BundlesUiState.Content).source.dataProvider.rows.size)
    }

    @Test
    fun aProviderWithoutMoviesHasAnEmptyMoviesSection() {
        app.login("radio", provider = "2002")
        val movies = factory.create(MobileMoviesViewModel::class.java).apply { onCreateLogic() }
        // A provider without movies ends in Empty, not in Content with no rows.
        await { movies.uiState.value == MovieMainUiState.Empty }
    }

    @Test
    fun searchingAWordOfAMovieTitleFindsThatMovie() {
        app.login("olle")
        val search = factory.create(MobileGlobalSearchViewModel::class.java).apply { onCreateLogic() }
        // Before any query the search state is Empty.
        assertEquals(GlobalSearchUiState.Empty, search.uiState.value)
        search.onAction(SectionAction.SearchAction("moons"))
        await { search.uiState.value is GlobalSearchUiState.Content }
        assertEquals(listOf(listOf("Paper Moons")), names((search.uiState.value as GlobalSearchUiState.Content).source))

        search.onAction(SectionAction.SearchAction("harbour"))
        // The source's identityKey follows the query, here "search|harbour". The first query's
        // Content is still current at this point, so waiting on the key rather than on Content
        // avoids reading it.
        await { (search.uiState.value as? GlobalSearchUiState.Content)?.source?.identityKey == "search|harbour" }
        // The two matches come back in two separate rows.
        assertEquals(listOf(listOf("Night Harbour"), listOf("Harbour Town")), names((search.uiState.value as GlobalSearchUiState.Content).source))
    }

    @Test
    fun catchUpShowsTheCategoriesAndTheChannelsWithRecordings() {
        app.login("olle")
        val catchup = factory.create(MobileCatchupViewModel::class.java)
        assertEquals(CatchupMainUiState.Loading, catchup.uiState.value)
        catchup.onCreateLogic()
        await { catchup.uiState.value is CatchupMainUiState.Content }
        val content = catchup.uiState.value as CatchupMainUiState.Content
        // Five category types. The selected type in featureState must match the typeId of the
        // catch-up list held.
        assertEquals(5, content.types.size)
        assertEquals(content.featureState.type.typeId, content.catchups!!.typeId)
        assertEquals(listOf("News 24", "Sport One", "Cartoon Land"), content.catchups!!.persistentList.map { it.name })
    }

    @Test
    fun tvShowsTheCategoriesWithChannelsAndAPickedChannelIsTheEpgsToo() {
        app.login("olle")
        val tv = factory.create(MobileTvViewModel::class.java).apply { onCreateLogic() }
        val epg = factory.create(MobileEpgViewModel::class.java).apply { onCreateLogic() }
        await { tv.uiState.value is TvMainUiState.ContentRowType && epg.uiState.value is EpgMainUiState.Content }
        val rows = names((tv.uiState.value as TvMainUiState.ContentRowType).pagingSourceCategory)
        assertEquals(listOf(listOf("News 24", "Business Now"), listOf("Sport One", "Arena"), listOf("Cartoon Land")), rows)

        // Row 1 is the Sports row, ["Sport One", "Arena"], so the channel picked is Sport One.
        val channel = runBlocking { (tv.uiState.value as TvMainUiState.ContentRowType).pagingSourceCategory.dataProvider.getRowContent(1, 0) }
            .data!!.items!!.first() as ChannelItem
        tv.onAction(TvAction.OnChannelClick(channel))
        // Only the TV model gets the click, yet the EPG's selected channel must become the same
        // channel.
        await {
            (tv.uiState.value as TvMainUiState.ContentRowType).selectedChannel == channel &&
                (epg.uiState.value as? EpgMainUiState.Content)?.selectedChannel == channel
        }
    }
}
