package app.media

import android.app.Activity
import android.os.Build
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.core.view.ViewCompat
import app.view.KeyEventTracker
import java.lang.ref.WeakReference
import listeners.ViewKeyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class KeyEventDispatchTest {
    @Test
    fun legacyKeyUpIsOfferedToTheCapturingViewsListeners() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val target = View(activity).also { activity.setContentView(it) }
        val heard = mutableListOf<String>()
        target.setTag(2131296485, arrayListOf(
            ViewCompat.OnUnhandledKeyEventListenerCompat { _, _ -> heard.add("first"); true },
            ViewCompat.OnUnhandledKeyEventListenerCompat { _, _ -> heard.add("last"); false }))
        val root = View(activity)
        root.setTag(2131296484, KeyEventTracker().apply {
            capturedKeys = SparseArray<WeakReference<View>>().apply { put(KeyEvent.KEYCODE_A, WeakReference(target)) }
        })
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 27)
        try {
            assertTrue(KeyEventDispatch.handleLegacyKeyUp(root, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)))
            assertTrue(ViewKeyHelper.dispatchUnhandledKeyEvent(target, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(listOf("last", "first", "last", "first"), heard)
    }
}
