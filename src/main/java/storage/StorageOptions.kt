package storage

/** The secure storage's options: its preference file, the key whose entries a migration clears, and whether an error resets the store. */
class StorageOptions(
    private val preferencesName: String,
    @JvmField val migrationMode: String,
    @JvmField val resetOnError: Boolean
) {
    fun getPreferencesName(): String = preferencesName
}
