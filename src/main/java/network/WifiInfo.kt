package network

/** A barcode's Wi-Fi network: its name, encryption type, kind and password. */
class WifiInfo(@JvmField val ssid: String?, @JvmField val encryptionType: Int, @JvmField val kind: Int,
    @JvmField val password: String?)
