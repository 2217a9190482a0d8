package loader

/** Loads the native libraries (nothing in the tree asks it to yet). */
class LibraryLoader
