/*
 * Immutable holder for one stream's capture settings: template, frame rate, dynamic range, FPS
 * range and several flags; equality compares all ten fields.
 */
package app.camera

import android.util.Range
import app.spec.DynamicRangeType

data class StreamSpec(
    val templateType: Int,
    val frameRate: Int,
    val hdrEnabled: Boolean,
    val dynamicRange: DynamicRangeType,
    val torchEnabled: Boolean,
    val stabilized: Boolean,
    val highSpeed: Boolean,
    val outputFlag: Boolean,
    val fpsRange: Range<Int>,
    val mirrored: Boolean
)
