package cn.jiguang.verifysdk.login

import android.content.Context
import android.content.pm.Signature
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import cn.jiguang.verifysdk.callback.VerifyCallback
import cn.jiguang.verifysdk.config.AuthManager
import cn.jiguang.verifysdk.config.LoginSession
import cn.jiguang.verifysdk.config.ReportEvent
import cn.jiguang.verifysdk.config.SdkConfig
import cn.jiguang.verifysdk.login.ct.CtLoginController
import cn.jiguang.verifysdk.operator.OperatorManager
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback
import cn.jiguang.verifysdk.prefs.PrefsCache
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerifyManagerTest {
    private class Recording : VerifyCallback {
        val codes = mutableListOf<Int>()

        override fun onError(code: Int, message: String?) {
            codes.add(code)
        }

        override fun onResult(code: Int, content: String?, operator: String?, report: JSONObject?) {
            codes.add(code)
        }
    }

    // Idles the main looper until the callback has heard n answers (the engine works on its own threads).
    private fun awaitCodes(recording: Recording, n: Int) {
        val deadline = System.currentTimeMillis() + 10000
        while (recording.codes.size < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun oneClickLoginEndsWhereTheHiddenConfigServerFailsAndRefusesASecondCall() {
        val app = RuntimeEnvironment.getApplication()
        // an installed app is signed; Robolectric's package has no certificate until it is given one
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
        val manager = VerifyManager.getInstance()
        manager.init(app)
        val first = Recording()
        val second = Recording()

        manager.startAuth(app, 5000, first)
        manager.startAuth(app, 5000, second)
        awaitCodes(first, 1)

        // the config server's address is hidden: the config can't be had (2011), so no carrier flow starts
        assertEquals(listOf(2011), first.codes)
        assertEquals(listOf(2008), second.codes)
        // the start opened the config cache: a config saved there is fresh by its time (then the cache is emptied)
        PrefsCache.saveWithTime("{}")
        assertTrue(AuthManager.isInstanceFresh(AuthManager.getInstance()))
        PrefsCache.clearAll(app)
    }

    // A rule that the config cache lists as disabled is no longer listed once its entries are cleared (the list's
    // separator is hidden, empty, so it reads back a character at a time)
    @Test
    fun clearedEntriesListNoDisabledRule() {
        PrefsCache.init(RuntimeEnvironment.getApplication())
        PrefsCache.addDisabledSimRule("rule")
        PrefsCache.clearEntries()
        assertFalse(PrefsCache.getDisabledSimRules(arrayOf()).joinToString("").contains("rule"))
    }

    // A session on the main looper whose finishing codes are kept, with a config holding no rule.
    private fun session(codes: MutableList<Int>): LoginSession {
        val app = RuntimeEnvironment.getApplication()
        val session = LoginSession(app, Handler(Looper.getMainLooper()) { codes.add(it.what); true },
            LoginSession.LoginStage.LOGIN, 0, 5000)
        session.config = SdkConfig()
        session.report = ReportEvent(session.stage, 0, 0, 5000)
        return session
    }

    private fun rule() = SdkConfig.Rule().apply { name = "rule"; value = "value" }

    // The login page (not declared) can't be started after a pre-login token: the session ends with a failure
    @Test
    fun loginPageThatCannotStartFinishesTheSession() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)
        val codes = mutableListOf<Int>()
        val session = session(codes)
        SdkConfig.SimRules.getActiveFallback(session.config.simRules).add(rule())
        val controller = object : LoginController(app) {
            override fun requestToken(context: Context, rule: SdkConfig.Rule, session: LoginSession, callback: OperatorCallback) =
                callback.onResult("rule", "", 7000, "", 0, "", "", "", "", null)
        }
        controller.start(app, session)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(6001), codes)
    }

    // The same for the flow by the config's operator rules
    @Test
    fun operatorRulesLoginPageThatCannotStartFinishesTheSession() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)
        val codes = mutableListOf<Int>()
        val session = session(codes)
        SdkConfig.SimRules.getActiveSecondary(session.config.simRules).add(rule())
        val controller = object : CtLoginController(app) {
            override fun requestAuth(rule: SdkConfig.Rule, session: LoginSession, callback: OperatorCallback) =
                callback.onResult("rule", "", 7000, "", 0, "", "", "", "", null)
        }
        controller.beginAuth(session)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(6001), codes)
    }

    // A login with no pre-login result kept for the device ends as one without a token (6006), and its listener hears
    @Test
    fun loginWithNoCachedResultEndsWithoutAToken() {
        val app = RuntimeEnvironment.getApplication()
        val codes = mutableListOf<Int>()
        val session = session(codes)
        val controller = LoginController(app)
        controller.start(app, session)
        var heard = false
        controller.loginWithListener { _, _, _, _ -> heard = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2017, 6006), codes)
        assertTrue(heard)
    }

    // With no SIM card the one-click login is not supported
    @Test
    fun loginIsUnsupportedWithoutASim() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        assertFalse(OperatorManager.getInstance(app).isSupported(app))
    }

    // When every fallback rule has failed in turn, the session ends with the last carrier's code (no next rule)
    @Test
    fun lastFailedFallbackRuleEndsWithItsCode() {
        val app = RuntimeEnvironment.getApplication()
        PrefsCache.init(app)
        val codes = mutableListOf<Int>()
        val session = session(codes)
        session.config.simRules.tryNextRule = 1
        SdkConfig.SimRules.getActiveFallback(session.config.simRules).add(rule().apply { name = "a"; weight = 1 })
        SdkConfig.SimRules.getActiveFallback(session.config.simRules).add(rule().apply { name = "b"; weight = 1 })
        val controller = object : LoginController(app) {
            override fun requestToken(context: Context, rule: SdkConfig.Rule, session: LoginSession, callback: OperatorCallback) =
                callback.onResult(rule.name, "", 6006, "", 0, "", "", "", "", null)
        }
        controller.start(app, session)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(6006), codes)
        PrefsCache.clearAll(app)
    }
}
