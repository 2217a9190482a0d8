package t2;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

// The Ogg reader's seeker (media3 keeps its own package-private): the seek map, the next
// position to read from the input (-1 when there is none) and the granule to seek to.
public interface OggSeeker {
    SeekMap createSeekMap();

    long read(ExtractorInput input);

    void startSeek(long granule);
}
