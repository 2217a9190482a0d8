package app.container;

import app.extract.Extractor;

/** The extractor of the other container format (type only). */
public final class ContainerExtractor implements Extractor {
}
