package app.provider

import android.content.Context

/** Gives the cameras of [context]. */
class CameraProvider(val context: Context)
