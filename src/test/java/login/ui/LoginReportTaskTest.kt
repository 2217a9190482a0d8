package login.ui

import app.auth2.AuthManager
import cn.jiguang.verifysdk.operator.carrier.auth.g_2
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginReportTaskTest {
    // The login page's report of a request: its result reaches the request's callback once, however often the task
    // runs, and the time since the request's start is kept in the request's record.
    @Test
    fun pageReportsTheRequestResultOnce() {
        val page = Robolectric.buildActivity(GenLoginAuthActivity::class.java).create().get()
        val answers = mutableListOf<String>()
        val session = AuthManager.getInstance(page).createSession(object : g_2 {
            override fun onResponse(gotResult: Boolean, statCode: Int, json: JSONObject) {
                answers.add("$gotResult $statCode $json")
            }
        })
        session.putLong(System.currentTimeMillis() - 1000, "")
        val task = LoginReportTask(page, session)

        task.run()
        task.run()

        assertEquals(listOf("false -1 {\"\":\"\"}"), answers)
        assertEquals(true, session.getLong("") in 1000..60000)
    }
}
