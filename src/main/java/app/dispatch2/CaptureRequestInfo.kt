package app.dispatch2

import android.hardware.camera2.params.InputConfiguration

/** A capture request; [inputConfiguration] is set for a reprocessing one. */
class CaptureRequestInfo(val inputConfiguration: InputConfiguration?)
