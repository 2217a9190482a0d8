package capabilities

/** A camera device's capabilities, as the requirement checks are given them. */
interface DeviceCapabilities
