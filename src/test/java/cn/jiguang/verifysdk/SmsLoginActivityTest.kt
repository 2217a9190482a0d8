package cn.jiguang.verifysdk

import android.os.Looper
import android.widget.TextView
import cn.jiguang.verifysdk.login.SmsLoginHandler
import cn.jiguang.verifysdk.verify.VerifyManager
import com.solretra.zfdcegdky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmsLoginActivityTest {
    @Test
    fun smsOperatorOpensThePageWhoseSendCodeControlRefusesAnEmptyNumber() {
        val app = RuntimeEnvironment.getApplication()
        VerifyManager.getInstance().setup(app)
        SmsLoginHandler().startSmsLogin(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SmsLoginActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(SmsLoginActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById(R.id.sms_phone))
        assertNotNull(activity.findViewById(R.id.sms_code))
        assertNotNull(activity.findViewById(R.id.sms_login))
        val send = activity.findViewById<TextView>(R.id.sms_send_code)!!

        send.performClick()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        // no code was sent (the number is empty), so the resend count-down did not start
        assertEquals(app.getString(R.string.sms_send_code), send.text.toString())
        assertTrue(send.isClickable)
    }
}
