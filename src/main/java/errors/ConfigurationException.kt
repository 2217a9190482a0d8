package errors

/** A session configuration that the device refuses. */
class ConfigurationException(message: String?) : Exception(message)
