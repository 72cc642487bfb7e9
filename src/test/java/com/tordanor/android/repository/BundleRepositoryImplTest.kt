/*
 * Exercises the bundle repository taken from the test app's component against the purchases
 * recorded by the test server. The first test buys bundles for an account and checks which ones
 * updateBundles keeps. It does this for one provider, where all of them are kept, and then for one
 * where only some are kept. The second test checks that refreshing a single bundle replaces that
 * item's purchase info in place with what the server returns.
 */
package com.tordanor.android.repository

import com.tordanor.android.TestApp
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBundleType
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleRepositoryImplTest {
    private val app = TestApp()
    private val bundles = app.component.bundleRepository

    @After
    fun stop() = app.server.stop()

    @Test
    fun holdsThePurchasedBundlesOfTheEnabledContentTypes() = runBlocking {
        app.login("anna")
        bundles.updateBundles()
        // Before any purchase the map is empty; updateBundles has to run again after buying before
        // the new purchases appear.
        assertEquals(emptySet<Int>(), bundles.allPurchasedBundles.keys)
        listOf(1, 3, 7).forEach { app.server.buy("100001", it) }
        bundles.updateBundles()
        assertEquals(setOf(1, 3, 7), bundles.allPurchasedBundles.keys)

        app.login("radio", provider = "2002")
        listOf(1, 3, 7).forEach { app.server.buy("200001", it) }
        bundles.updateBundles()
        // Under this provider, bundle 3 is not kept even though it was bought, which leaves 1 and
        // 7.
        assertEquals(setOf(1, 7), bundles.allPurchasedBundles.keys)
        // The expected names text puts a space after each entry and joins the entries with a
        // comma.
        assertEquals("1 , 7 ", bundles.getAllPurchasedBundlesNames())
    }

    @Test
    fun refreshingABundleTakesItsPurchaseFromTheServer() = runBlocking {
        app.login("anna")
        val item = BundleItem(2, "Arena Pass", PurchaseInfo("stale"))
        val result = bundles.updateSingleBundle(item, CustomBundleType(systemTypeTvBundles))
        assertEquals(RequestStatus.SUCCESS, result.requestStatus)
        // The server has no purchase for bundle 2, so the stale purchase info on the passed item
        // is cleared to null.
        assertNull(item.purchaseInfo)
        app.server.buy("100001", 2, "2026-12-14")
        bundles.updateSingleBundle(item, CustomBundleType(systemTypeTvBundles))
        // After the purchase is recorded, the second refresh writes the server's purchase info
        // into the same item.
        assertEquals(PurchaseInfo("2026-12-14"), item.purchaseInfo)
    }
}
