package scanning

import android.graphics.Point
import android.graphics.Rect
import barcode.BarcodeDetails
import barcode.DriverLicense
import barcode.Email
import barcode.GeoPoint
import barcode.Phone
import barcode.TextPair
import network.WifiInfo

/** A detected barcode's values, as a barcode's reader asks for them. */
interface Listener {
    fun getBoundingBox(): Rect?
    fun getCornerPoints(): Array<Point>?
    fun getRawValue(): String?
    fun getRawBytes(): ByteArray?
    fun getDisplayValue(): String?
    fun getFormat(): Int
    fun getValueType(): Int
    fun getEmail(): Email?
    fun getPhone(): Phone?
    fun getSms(): TextPair?
    fun getWifi(): WifiInfo?
    fun getUrl(): TextPair?
    fun getGeoPoint(): GeoPoint?
    fun getCalendarEvent(): BarcodeDetails?
    fun getContactInfo(): BarcodeDetails?
    fun getDriverLicense(): DriverLicense?
}
