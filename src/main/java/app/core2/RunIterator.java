package app.core2;

import app.common.ParserException;
import app.extract.Checks;
import app.util.ByteArrayReader;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Iterates over values read from one stream, taking run boundaries and run values from another.
 */
public final class RunIterator {

  /** The number of values to iterate. */
  public final int runCount;

  public final boolean useLong;
  public final ByteArrayReader runStream;
  public final ByteArrayReader valueStream;

  public int remainingRuns;
  public int index;
  public int nextRunEnd;
  public int runValue;
  public long sampleValue;

  /** Creates a new run iterator. */
  public RunIterator(ByteArrayReader runStream, ByteArrayReader valueStream, boolean useLong)
      throws ParserException {
    this.runStream = runStream;
    this.valueStream = valueStream;
    this.useLong = useLong;
    valueStream.seek(12);
    runCount = valueStream.readInt();

    runStream.seek(12);
    remainingRuns = runStream.readInt();
    boolean validType = runStream.readInt() == 1;
    Checks.checkInput(NPStringFog.decode(""), validType);
    index = -1;
  }

  /** Attempt to advance to the next value. Return {@code true} if there are more values. */
  public boolean advance() {
    index++;
    if (index == runCount) {
      return false;
    }

    sampleValue = useLong ? valueStream.readLong() : valueStream.readUnsignedInt();
    if (index == nextRunEnd) {
      runValue = runStream.readInt();
      runStream.skipBytes(4);
      remainingRuns--;
      nextRunEnd = remainingRuns > 0 ? (runStream.readInt() - 1) : -1;
    }
    return true;
  }
}
