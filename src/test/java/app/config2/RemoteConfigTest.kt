package app.config2

import app.config.DeviceInfo2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Remote config: with nothing stored the configuration is built from the built-in values, and a config's value is
// stored (or removed) through DeviceInfo2's preferences editor under its hashed key, as applyConfig does. The keys
// are hidden (all empty), so every value of the config, and every read of buildDefaults, meets the same key.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test
    fun buildsTheDefaultsAndAppliesAConfig() {
        SecurePrefs.context = RuntimeEnvironment.getApplication()
        assertNull(RemoteConfig(false).config.primaryValue)

        val prefs = SecurePrefs.context.getSharedPreferences("", 0)
        val editor = DeviceInfo2(prefs.edit(), 25)
        RemoteConfig.putFilteredValue(JSONObject().put("", "https://a.test/b"), "", editor)
        editor.commit2()
        assertEquals("https://a.test/b", prefs.getString(SecurePrefs.hashKey(""), null))

        RemoteConfig.putFilteredValue(JSONObject().put("", ""), "", editor)
        editor.commit2()
        assertEquals("https://a.test/b", prefs.getString(SecurePrefs.hashKey(""), null))

        RemoteConfig.putFilteredValue(JSONObject(), "", editor)
        editor.commit2()
        assertNull(prefs.getString(SecurePrefs.hashKey(""), null))
    }
}
