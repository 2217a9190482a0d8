package play.services.bridge

import android.os.Looper
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.OptionalModuleApi
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModuleInstallClientTest {
    @Test
    fun aModuleRequestGoesToTheClientConnectionAndARequestWithoutFeaturesIsAnsweredAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        val client = ModuleInstallClient(app, ModuleInstallClient.CLIENT_SETTINGS, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS)

        val none = client.areModulesAvailable(OptionalModuleApi { arrayOf() })
        assertTrue((none.result as ModuleAvailabilityResponse).areModulesAvailable())

        val task = client.areModulesAvailable(OptionalModuleApi { arrayOf(Feature("test", 1)) })
        // The client runtime connects to Play services on its own thread; the machine has none to bind
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (task.isComplete) break
            Thread.sleep(50)
        }
        val failure = task.exception as ApiException
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, failure.statusCode)
    }
}
