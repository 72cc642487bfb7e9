// Stand-in for MoEngage's in-app media errors (see README; MoEngage is not served).
package com.moengage.inapp.internal.exceptions

class ImageNotFoundException(message: String) : Exception(message)

class VideoNotFoundException(message: String) : Exception(message)
