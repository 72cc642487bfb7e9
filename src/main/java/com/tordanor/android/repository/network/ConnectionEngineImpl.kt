/*
 * Reports the network as up when the environment request ends in any status but ERROR.
 */
package com.tordanor.android.repository.network

import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.repository.gateways.net.BackendApi

/** Checks the backend with its environment call, which needs no session. */
class ConnectionEngineImpl(private val api: BackendApi) : ConnectionEngine {
    /**
     * An HTTP error and a thrown failure both come back from BackendApi as ERROR, so either one
     * counts as no connection.
     */
    override suspend fun checkNetworkConnectionByRequest(): Boolean = api.getEnvironment().requestStatus !is RequestStatus.ERROR
}
