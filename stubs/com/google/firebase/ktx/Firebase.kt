// Stand-in for firebase-common-ktx's Firebase entry point (see README).
package com.google.firebase.ktx

object Firebase
