// Stand-in for Google Mobile Ads' ad request, a service that can't be had here.
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
