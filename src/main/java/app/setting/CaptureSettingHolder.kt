package app.setting

import app.setting.type.CaptureSetting

fun interface CaptureSettingHolder {
    fun setting(): CaptureSetting
}
