package datetime

/** A barcode's date and time, as its raw text. */
class DateTimeValue(@JvmField val rawValue: String?)
