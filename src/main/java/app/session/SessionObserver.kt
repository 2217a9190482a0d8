package app.session

import android.media.AudioManager

/** Registered with an audio stream's AudioRecord for the platform's recording changes (SwitchRunnable kind 18). */
class SessionObserver(@JvmField val session: SessionController.Session) : AudioManager.AudioRecordingCallback()
