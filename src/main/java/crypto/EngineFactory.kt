package crypto

/** Gives a cryptographic engine by its algorithm's name. */
interface EngineFactory {
    fun getInstance(name: String): Any?
}
