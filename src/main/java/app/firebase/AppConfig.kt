package app.firebase

/** The Firebase app's options that SwitchRunnable (kind 13) hands to the firebase_core plug-in's step. */
interface AppConfig
