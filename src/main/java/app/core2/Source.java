package app.core2;

/** Where a track's bytes are read from (type only). */
public interface Source {
}
