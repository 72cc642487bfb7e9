/*
 * Connects the callback-based ConfigUpdateListener to a coroutine channel. Each update goes
 * through config.schedule to handleUpdate, which sends it into the ProducerScope. An error instead
 * cancels that scope, which ends the producer.
 */
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ConfigUpdateListenerImpl(
  private val config: FirebaseRemoteConfig,
  private val scope: ProducerScope<ConfigUpdate>
) : ConfigUpdateListener {

  override fun onUpdate(configUpdate: ConfigUpdate) {
    config.schedule { handleUpdate(scope, configUpdate) }
  }

  override fun onError(error: FirebaseRemoteConfigException) {
    // The FirebaseRemoteConfigException is kept as the cause of the CancellationException, so it
    // stays available to whoever handles the cancellation.
    scope.cancel(CancellationException("Error listening for config updates.", error))
  }

  companion object {
    /**
     * The result of trySendBlocking is not checked, so an update sent to a closed channel is
     * dropped without notice.
     */
    private fun handleUpdate(scope: ProducerScope<ConfigUpdate>, configUpdate: ConfigUpdate) {
      // Falls back to a blocking send when the channel cannot take the update right away.
      scope.trySendBlocking(configUpdate)
    }
  }
}
