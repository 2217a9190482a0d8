package barcode

/** A barcode's geographic point. */
class GeoPoint(@JvmField val latitude: Double, @JvmField val longitude: Double)
