// Stand-in for Google Mobile Ads' ad sizes, a service that can't be had here.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}
