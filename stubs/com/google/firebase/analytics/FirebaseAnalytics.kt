// Stand-in for Firebase Analytics, a service that can't be had here: events are dropped, nothing is sent.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle?) {}
}
