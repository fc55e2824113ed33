// Stand-in for Google Mobile Ads, a service that can't be had here: initialising only calls the listener back.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Calls back at once; the real SDK calls back later.
     */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}
