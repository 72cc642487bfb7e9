// Stand-in for MoEngage's network authorisation setting (see README; MoEngage is not served):
// whether its API calls carry a JWT.
package com.moengage.core.config

class NetworkAuthorizationConfig {
    var isJwtEnabled = false
}
