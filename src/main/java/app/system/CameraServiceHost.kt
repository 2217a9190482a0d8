package app.system

import android.content.Context

class CameraServiceHost(val context: Context)
