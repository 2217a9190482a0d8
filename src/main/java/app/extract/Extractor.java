package app.extract;

/** Reads a media container (type only). */
public interface Extractor {
}
