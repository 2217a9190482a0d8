package app.support

/** A set of codec capabilities. */
class CapabilitySet
