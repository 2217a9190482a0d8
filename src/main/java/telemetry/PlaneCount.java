package telemetry;

/** The number of a frame's planes as logged. */
public enum PlaneCount {
    OTHER,
    ONE,
    TWO,
    THREE,
    FOUR
}
