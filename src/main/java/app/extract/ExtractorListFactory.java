package app.extract;

/** Creates the extractors a media source tries in turn. */
public interface ExtractorListFactory {
    Extractor[] createExtractors();
}
