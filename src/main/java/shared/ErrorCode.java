package shared;

/** A detection's or a module load's result as the detector logs it; its code is its place in this list. */
public enum ErrorCode {
    NO_ERROR,
    UNAVAILABLE,
    INTERNAL_ERROR,
    MODULE_NOT_AVAILABLE,
    MODULE_LOAD_ERROR;

    public final int getCode() {
        return ordinal();
    }
}
