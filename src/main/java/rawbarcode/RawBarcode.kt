package rawbarcode

import android.graphics.Point

/** A barcode as the detector returns it: its values and each typed part, null where the barcode has none. */
class RawBarcode {
    @JvmField var format = 0
    @JvmField var valueType = 0
    @JvmField var rawValue: String? = null
    @JvmField var rawBytes: ByteArray? = null
    @JvmField var displayValue: String? = null
    @JvmField var cornerPoints: Array<Point>? = null
    @JvmField var email: Email? = null
    @JvmField var phone: Phone? = null
    @JvmField var sms: Sms? = null
    @JvmField var wifi: Wifi? = null
    @JvmField var url: Url? = null
    @JvmField var geoPoint: GeoPoint? = null
    @JvmField var calendarEvent: CalendarEvent? = null
    @JvmField var contactInfo: ContactInfo? = null
    @JvmField var driverLicense: DriverLicense? = null

    class Email(@JvmField val type: Int, @JvmField val address: String?, @JvmField val subject: String?,
        @JvmField val body: String?)

    class Phone(@JvmField val type: Int, @JvmField val number: String?)

    class Sms(@JvmField val message: String?, @JvmField val phoneNumber: String?)

    class Wifi(@JvmField val ssid: String?, @JvmField val password: String?, @JvmField val encryptionType: Int)

    class Url(@JvmField val title: String?, @JvmField val url: String?)

    class GeoPoint(@JvmField val latitude: Double, @JvmField val longitude: Double)

    class DateTime(@JvmField val rawValue: String?)

    class CalendarEvent(@JvmField val summary: String?, @JvmField val description: String?,
        @JvmField val location: String?, @JvmField val organizer: String?, @JvmField val status: String?,
        @JvmField val start: DateTime?, @JvmField val end: DateTime?)

    class Name(@JvmField val formattedName: String?, @JvmField val pronunciation: String?,
        @JvmField val prefix: String?, @JvmField val first: String?, @JvmField val middle: String?,
        @JvmField val last: String?, @JvmField val suffix: String?)

    class Address(@JvmField val type: Int, @JvmField val lines: Array<String>?)

    class ContactInfo(@JvmField val name: Name?, @JvmField val organization: String?, @JvmField val title: String?,
        @JvmField val phones: Array<Phone?>?, @JvmField val emails: Array<Email?>?, @JvmField val urls: Array<String>?,
        @JvmField val addresses: Array<Address?>?)

    class DriverLicense(@JvmField val documentType: String?, @JvmField val firstName: String?,
        @JvmField val middleName: String?, @JvmField val lastName: String?, @JvmField val gender: String?,
        @JvmField val addressStreet: String?, @JvmField val addressCity: String?, @JvmField val addressState: String?,
        @JvmField val addressZip: String?, @JvmField val licenseNumber: String?, @JvmField val issueDate: String?,
        @JvmField val expiryDate: String?, @JvmField val birthDate: String?, @JvmField val issuingCountry: String?)
}
