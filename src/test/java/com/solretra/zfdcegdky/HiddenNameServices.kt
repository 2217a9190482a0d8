package com.solretra.zfdcegdky

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

// Test shadow: answers the hidden (empty) service name with the services queued here, one a look-up, so that the
// code past such a look-up runs. Android answers that name with null.
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class HiddenNameServices : ShadowContextImpl() {
    val hiddenNameServices = ArrayDeque<Any>()

    @Implementation
    override fun getSystemService(name: String): Any? =
        if (name == "" && hiddenNameServices.isNotEmpty()) hiddenNameServices.removeFirst() else super.getSystemService(name)
}
