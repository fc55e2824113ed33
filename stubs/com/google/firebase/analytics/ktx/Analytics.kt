// Stand-in for Firebase Analytics, a service that can't be had here.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/**
 * A new instance on every read.
 */
val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics()
