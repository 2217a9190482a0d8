package app.connection

import android.content.ComponentName
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import app.session.MediaHelper
import app.ui.bridge.ResourceAdapter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.PlayServicesClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectionManagerTest {
    @Test
    fun bindRoutesTheServiceToTheClientWhichConnectsAndUnbindEndsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The identifier's package is hidden (empty), which its constructor refuses: the test sets it
        val identifier = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").let {
            it.isAccessible = true
            (it.get(null) as sun.misc.Unsafe).allocateInstance(ServiceIdentifier::class.java) as ServiceIdentifier
        }
        for ((name, value) in listOf("action" to "test.BIND", "packageName" to "test.services")) {
            ServiceIdentifier::class.java.getDeclaredField(name).apply { isAccessible = true }.set(identifier, value)
        }
        val service = Binder().apply { attachInterface(null, "test.IService") }
        val component = ComponentName("test.services", "test.Service")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(identifier.buildIntent(app), component, service)

        val events = mutableListOf<Any>()
        val callbacks = object : ConnectionCallbacks {
            override fun onConnected(hint: Bundle?) { events += "connected" }
            override fun onConnectionSuspended(cause: Int) { events += "suspended" }
        }
        val failures = OnConnectionFailedListener { events += it }
        val manager = ConnectionManager(app, Looper.getMainLooper())
        val client = object : PlayServicesClient(app, Looper.getMainLooper(), manager, MediaHelper(callbacks), ResourceAdapter(failures, 0)) {
            override fun getServiceDescriptor() = "test.IService"
            override fun getStartServiceAction() = "test.BIND"
            override fun createServiceInterface(binder: IBinder): IInterface = IInterface { binder }
        }
        client.progressCallbacks = PlayServicesClient.ProgressCallbacks { events += it }
        client.state = 2
        val listener = ServiceConnectionListener(client, 0)

        assertTrue(manager.bindService(identifier, listener, "test"))
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(service, (client.serviceBroker as ServiceProxy).remote)
        assertEquals(listOf<Any>(ConnectionResult.RESULT_SUCCESS), events)

        // The service answers through the callbacks binder: the client checks the interface and is connected
        val answer = Parcel.obtain().apply {
            writeInterfaceToken("")
            writeInt(0)
            writeStrongBinder(service)
            writeInt(0)
            setDataPosition(0)
        }
        ClientConnection(client, 0).transact(1, answer, Parcel.obtain(), 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, client.state)
        assertEquals("connected", events.last())

        manager.unbindService(identifier, listener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(manager.connections.isEmpty())
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }
}
