package loader

/** The native libraries' loader; type only. */
class LibraryLoader
