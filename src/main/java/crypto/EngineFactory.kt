package crypto

/** Gives a cryptographic engine by its algorithm's name. */
interface Binder2 {
    fun getInstance(name: String): Any?
}
