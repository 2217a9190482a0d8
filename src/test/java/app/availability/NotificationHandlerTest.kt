package app.availability

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.solretra.zfdcegdky.HiddenNameServices
import com.solretra.zfdcegdky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenNameServices::class])
class NotificationHandlerTest {
    @Test
    fun aMissingServicesPackageIsReadAsCodeOneAndPostsTheInstallNotification() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's version entry and the device feature are hidden names: the check is skipped and the
        // device has the hidden feature (no store package to check), as the hidden service name gets the manager
        AvailabilityFlags.skipCheck.set(true)
        shadowOf(app.packageManager).setSystemFeature("", true)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Shadow.extract<HiddenNameServices>(app.baseContext).hiddenNameServices.add(notifications)

        assertEquals(1, AvailabilityHelper.INSTANCE.getErrorCode(app, AvailabilityBase.clientVersion))
        NotificationHandler(AvailabilityHelper.INSTANCE, app).sendEmptyMessage(1)
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(notifications).getNotification(10436)
        assertNotNull(posted)
        assertEquals(app.getString(R.string.common_google_play_services_install_title),
            shadowOf(posted).contentTitle.toString())
        assertEquals(app.getString(R.string.common_google_play_services_notification_channel_name),
            notifications.getNotificationChannel("").name)
    }
}
