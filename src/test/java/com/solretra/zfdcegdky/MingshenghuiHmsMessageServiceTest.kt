package com.solretra.zfdcegdky

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.media.TimestampStore
import com.huawei.hms.push.RemoteMessage
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MingshenghuiHmsMessageServiceTest {
    private lateinit var service: MingshenghuiHmsMessageService
    private lateinit var manager: NotificationManager
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        // The service that the manifest declares for HMS's message action
        val app = RuntimeEnvironment.getApplication()
        val declared = app.packageManager.queryIntentServices(
            Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.packageName), 0,
        ).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        service = Robolectric.buildService(Class.forName(declared) as Class<MingshenghuiHmsMessageService>).create().get()
        manager = service.getSystemService(NotificationManager::class.java)!!
        // The service looks up its notification manager and checks its permission by hidden (empty) names, which
        // Android answers with null and "denied": hand them Robolectric's manager and a grant to run past them.
        Shadow.extract<ShadowContextImpl>(service.baseContext).setSystemService("", manager)
        shadowOf(app).grantPermissions("")
    }

    @After
    fun tearDown() {
        server?.stop(0)
    }

    private fun imageServer(hits: AtomicInteger): String {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val started = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        started.createContext("/missing.png") { exchange ->
            hits.incrementAndGet()
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        started.createContext("/image.png") { exchange ->
            hits.incrementAndGet()
            exchange.sendResponseHeaders(200, png.size().toLong())
            exchange.responseBody.use { it.write(png.toByteArray()) }
        }
        started.start()
        server = started
        return "http://127.0.0.1:${started.address.port}/image.png"
    }

    // The image is fetched on a thread of its own, which posts the notification when it is done
    private fun awaitNotifications(): List<Notification> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val posted = shadowOf(manager).allNotifications
            if (posted.isNotEmpty() && posted.all { it.extras.getString(Notification.EXTRA_TEMPLATE) != null }) return posted
            Thread.sleep(50)
        }
        return shadowOf(manager).allNotifications
    }

    @Test
    fun messageWithAnImageBecomesABigPictureNotificationThatOpensTheApp() {
        val hits = AtomicInteger()
        val url = imageServer(hits)
        // Every data key is hidden (empty), and data entries with a blank key are dropped: the notification part's
        // image address becomes the one entry, which is then the title, the body, the tag and the image address
        service.onMessageReceived(RemoteMessage(emptyMap(), null, RemoteMessage.Notification(null, null, Uri.parse(url))))

        val posted = awaitNotifications()
        assertEquals(1, hits.get())
        assertEquals(1, posted.size)
        val notification = posted[0]
        assertEquals(url, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(url, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
        assertNotNull(notification.getLargeIcon())
        assertEquals(2131230848, notification.smallIcon.resId)
        val launch = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, launch.component?.className)
        assertEquals(url, launch.getStringExtra(""))
    }

    @Test
    fun imageThatCannotBeFetchedLeavesATextNotification() {
        val hits = AtomicInteger()
        val url = imageServer(hits).replace("image.png", "missing.png")
        service.onMessageReceived(RemoteMessage(emptyMap(), null, RemoteMessage.Notification(null, null, Uri.parse(url))))

        val posted = awaitNotifications()
        assertEquals(1, hits.get())
        assertEquals(Notification.BigTextStyle::class.java.name, posted.single().extras.getString(Notification.EXTRA_TEMPLATE))
        assertEquals(null, posted.single().getLargeIcon())
    }

    @Test
    fun messageIsDroppedWhileNotificationsAreSwitchedOffInTheAppsSettings() {
        val hits = AtomicInteger()
        val url = imageServer(hits)
        // The switch and its preferences file are hidden (empty) names
        service.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("", false).commit()

        service.onMessageReceived(RemoteMessage(emptyMap(), null, RemoteMessage.Notification(null, null, Uri.parse(url))))
        // Switched off while its image was on the way: checked again when it is shown
        service.showNotification(linkedMapOf("" to url), null, System.currentTimeMillis())

        Thread.sleep(300)
        assertEquals(0, hits.get())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun messageOfATagCancelledAfterItCameIsDroppedAndLaterOnesAreShown() {
        val received = System.currentTimeMillis() - 1_000
        TimestampStore.saveTimestamp(service, "news", "r1")

        service.showNotification(linkedMapOf("" to "news"), null, received)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        service.showNotification(linkedMapOf("" to "news"), null, System.currentTimeMillis() + 1_000)
        assertEquals(1, shadowOf(manager).allNotifications.size)
        // Shown once: the tag's cancel time is cleared
        val prefs = service.getSharedPreferences("", Context.MODE_PRIVATE)
        assertFalse(prefs.contains(TimestampStore.timestampKey("news")))
    }
}
