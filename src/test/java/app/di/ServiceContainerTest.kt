package app.di

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import app.core.CameraCharacteristicsSource
import app.settings.StreamConfigurations
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class ServiceContainerTest {
    private fun camera(level: Int, facing: Int): CameraCharacteristicsSource {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level)
        shadow.set(CameraCharacteristics.LENS_FACING, facing)
        return CameraCharacteristicsSource(characteristics)
    }

    private fun quirksOf(component: CameraCharacteristicsSource) =
        ServiceContainer(component, StreamConfigurations(null)).registry().quirks.map { it.javaClass }.toSet()

    @Test
    fun registryHoldsTheQuirksWhoseRuleHoldsForTheCamera() {
        val always = setOf(CloseCaptureSessionOnVideoQuirk::class.java, FinalizeSessionOnCloseQuirk::class.java)
        assertEquals(
            always + setOf(
                AeFpsRangeLegacyQuirk::class.java, CamcorderProfileResolutionQuirk::class.java,
                ConfigureSurfaceToSecondarySessionFailQuirk::class.java, PreviewOrientationIncorrectQuirk::class.java,
            ),
            quirksOf(camera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, CameraCharacteristics.LENS_FACING_FRONT)),
        )
        assertEquals(
            always,
            quirksOf(camera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK)),
        )
    }
}
