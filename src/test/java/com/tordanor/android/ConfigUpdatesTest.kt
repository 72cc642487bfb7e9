/*
 * Checks that an update given to the remote config reaches a collector of its configUpdates flow.
 * The collector starts first, then the update is delivered through deliverUpdate, and the test
 * awaits the first value the flow emits.
 */
package com.tordanor.android

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ktx.configUpdates
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigUpdatesTest {
    @Test
    fun configUpdateReachesTheFlow() = runBlocking {
        val update = object : ConfigUpdate {}
        // UNDISPATCHED runs the collector at once, up to its first suspension, so collection has
        // begun before the update is delivered.
        val received = async(start = CoroutineStart.UNDISPATCHED) { Firebase.remoteConfig.configUpdates.first() }
        // lets the flow's producer register its listener
        yield()
        Firebase.remoteConfig.deliverUpdate(update)
        // assertSame requires the very object that was delivered, not an equal one. The 5000 ms
        // timeout turns a lost update into a failure instead of a hang.
        assertSame(update, withTimeout(5000) { received.await() })
    }
}
