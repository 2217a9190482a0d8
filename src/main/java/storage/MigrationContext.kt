package storage

import android.content.SharedPreferences
import app.auth2.CameraDevice

/** What a cipher migration works on: the storage, its preferences, the store migrated from, the flag stores and who is told the outcome. */
class MigrationContext(
    @JvmField val storage: SecureStorage,
    @JvmField val preferences: SharedPreferences,
    @JvmField val source: SharedPreferences,
    @JvmField val settings: CameraDevice,
    @JvmField val callback: ResultCallback
)
