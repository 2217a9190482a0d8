package com.google.firebase.messaging

import android.content.Intent

/** A service that handles each intent it is given; SwitchRunnable (kind 10) runs one and then completes its task. */
abstract class EnhancedIntentService {
    abstract fun handleIntent(intent: Intent?)
}
