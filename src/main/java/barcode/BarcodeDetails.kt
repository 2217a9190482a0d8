package barcode

import datetime.DateTimeValue

/** A barcode's calendar event, contact or person's name (one class for the three): its texts and parts. */
class BarcodeDetails {
    @JvmField
    val texts: List<String?>

    @JvmField
    var start: DateTimeValue? = null

    @JvmField
    var end: DateTimeValue? = null

    @JvmField
    var name: BarcodeDetails? = null

    @JvmField
    var phones: List<Phone> = emptyList()

    @JvmField
    var emails: List<Email> = emptyList()

    @JvmField
    var urls: List<String> = emptyList()

    @JvmField
    var addresses: List<Address> = emptyList()

    // A calendar event: summary, description, location, organizer, status, start and end.
    constructor(summary: String?, description: String?, location: String?, organizer: String?, status: String?,
        start: DateTimeValue?, end: DateTimeValue?) {
        texts = listOf(summary, description, location, organizer, status)
        this.start = start
        this.end = end
    }

    // A contact: name, organization, title, phones, e-mails, URLs and addresses.
    constructor(name: BarcodeDetails?, organization: String?, title: String?, phones: List<Phone>, emails: List<Email>,
        urls: List<String>, addresses: List<Address>) {
        texts = listOf(organization, title)
        this.name = name
        this.phones = phones
        this.emails = emails
        this.urls = urls
        this.addresses = addresses
    }

    // A person's name: formatted name, pronunciation, prefix, first, middle, last and suffix.
    constructor(formattedName: String?, pronunciation: String?, prefix: String?, first: String?, middle: String?,
        last: String?, suffix: String?) {
        texts = listOf(formattedName, pronunciation, prefix, first, middle, last, suffix)
    }
}
