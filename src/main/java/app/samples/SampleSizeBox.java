package app.samples;

/** The sizes of a track's samples as an MP4 sample-size box gives them: a fixed size (-1: none) or one each. */
public interface SampleSizeBox {
    int getSampleSize();

    int getSampleCount();

    int readSampleSize();
}
