// Stand-in for Firebase, a service that can't be had here: the entry point that Firebase.analytics hangs on.
package com.google.firebase.ktx

object Firebase
