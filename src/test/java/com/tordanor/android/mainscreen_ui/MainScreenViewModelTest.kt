/*
 * Robolectric tests of the main screen view models, run after a TestApp login. They follow the ui
 * state from Loading to Content or Empty and read each row's first page through the content's data
 * provider. They also check the partner-product details and their refresh after a payment. Brain
 * events such as payment and single-channel refreshes are followed through the ui state and the
 * special-events flow. Several checks idle the main looper by a set time, or sleep a set time,
 * where the expected outcome is that nothing changes.
 */
package com.tordanor.android.mainscreen_ui

import android.os.Looper
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenViewModelTest {
    private val app = TestApp()
    private val factory = app.component.viewModelFactory

    @After
    fun stop() = app.server.stop()

    /**
     * The user must be logged in before the view model is created and started, because its rows
     * come from that account.
     */
    private fun started(user: String = "olle"): MainScreenViewModel {
        app.login(user)
        return factory.create(MainScreenViewModel::class.java).apply { onCreateLogic() }
    }

    private fun contents(state: MainScreenUiStateMain.Content) = runBlocking {
        val provider = state.source.dataProvider
        // Each row's first page (index 0) is fetched, and every item's content is unwrapped from
        // its banner entity. The !! makes a row without data or items fail the test.
        provider.rows.indices.map { provider.getRowContent(it, 0).data!!.items!!.map { entity -> (entity as BannersContentEntity).content } }
    }

    @Test
    fun bothHomesGoFromLoadingToContentWithRowsFromTheirSources() {
        val mobile = started()
        val stb = factory.create(StbMainViewModel::class.java)
        // Before onCreateLogic, the TV view model is still Loading.
        assertEquals(MainScreenUiStateMain.Loading, stb.uiState.value)
        stb.onCreateLogic()
        await { mobile.uiState.value is MainScreenUiStateMain.Content && stb.uiState.value is MainScreenUiStateMain.Content }
        val rows = contents(mobile.uiState.value as MainScreenUiStateMain.Content)
        assertEquals(7, rows.size)
        val banners = rows[0]
        // The banner row mixes channels and movies and keeps the server's order: 103, 201, 101.
        assertEquals(listOf(103, 201, 101), banners.map { (it as? ChannelItem)?.id ?: (it as com.tordanor.android.base_core.domain.movie.Movie).id })
        assertEquals("Football Live", (banners[0] as ChannelItem).channel.programs!!.single().title)
        assertTrue(rows[1].all { it is ChannelItem })
        assertEquals(3, rows[2].size)
        // Row 4 ends with the BaseSeeAll marker after its items.
        assertEquals(BaseSeeAll, rows[4].last())
        assertEquals(listOf(501, 502), rows[6].map { (it as PartnerProductItem).id })
    }

    @Test
    fun noRowsGiveEmpty() {
        // This user on provider 2002 has no rows, so the home settles on Empty.
        app.login("radio", provider = "2002")
        val home = factory.create(MainScreenViewModel::class.java).apply { onCreateLogic() }
        await { home.uiState.value == MainScreenUiStateMain.Empty }
    }

    @Test
    fun partnerDetailsShowWhenAskedAndAPaymentRefreshReplacesTheRefreshedProduct() {
        val home = started()
        await { home.uiState.value is MainScreenUiStateMain.Content }
        val source = (home.uiState.value as MainScreenUiStateMain.Content).source
        // The product is built here with id 501 and is equal to the one the details select.
        val product = PartnerProductItem(501, "Music Stream", null)
        app.component.mainScreenUseCase.onAction(MainScreenAction.PartnerProductAction(product))
        await { home.uiState.value is MainScreenUiStateMain.PartnerProductDetails }
        val details = home.uiState.value as MainScreenUiStateMain.PartnerProductDetails
        assertEquals(product, details.selectedPartner)
        assertEquals(listOf(501, 502), details.partnersProductList.map { it.id })

        // A paging source that comes while the details show leaves them showing.
        app.component.mainScreenUseCase.pagingEngine.sendObject(source, GlobalScope)
        // The absence of a change cannot be awaited, so the test gives the paging source 300 ms
        // and then checks that the details are unchanged.
        Thread.sleep(300)
        assertEquals(details, home.uiState.value)

        val bought = product.copy(purchaseInfo = PurchaseInfo("2026-12-15"))
        runBlocking { app.component.masterBrain.sendEvent(CommonEvent.RefreshPaymentStateEvent(bought)) }
        // The refresh first shows PartnerProductDetailsLoading. Idling 200 ms then lets the
        // details return with the bought product replacing the first entry.
        await { home.uiState.value == MainScreenUiStateMain.PartnerProductDetailsLoading }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(bought, (home.uiState.value as MainScreenUiStateMain.PartnerProductDetails).partnersProductList[0])

        // A product that is not in the list leaves the details as they were.
        val before = home.uiState.value
        // Id 999 is not in the partner list, so after the loading step the details come back equal
        // to those before.
        runBlocking { app.component.masterBrain.sendEvent(CommonEvent.RefreshPaymentStateEvent(PartnerProductItem(999, "Other", PurchaseInfo("2026-12-15")))) }
        await { home.uiState.value == MainScreenUiStateMain.PartnerProductDetailsLoading }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(before, home.uiState.value)
    }

    @Test
    fun paymentAndSingleChannelRefreshesReachTheSpecialEvents() {
        val home = started()
        await { home.uiState.value is MainScreenUiStateMain.Content }
        val content = home.uiState.value
        val events = CopyOnWriteArrayList<Event>()
        // The collector runs on GlobalScope with Dispatchers.Unconfined, possibly on another
        // thread, so the events go into a CopyOnWriteArrayList that the await below reads.
        GlobalScope.launch(Dispatchers.Unconfined) { home.specialEventFlow.collect { events += it } }

        val payment = CommonEvent.RefreshPaymentStateEvent(null)
        runBlocking { app.component.masterBrain.sendEvent(payment) }
        // A payment refresh with no product reloads the home: it passes through Loading and, after
        // 200 ms, returns to equal content.
        await { home.uiState.value == MainScreenUiStateMain.Loading }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(content, home.uiState.value)

        val channel = TvEvent.RefreshSingleChannelEvent(null)
        runBlocking { app.component.masterBrain.sendEvent(channel) }
        await { events.size == 2 }
        // Both events reach the special-events flow in the order they were sent.
        assertEquals(listOf<Event>(payment, channel), events)
    }
}
