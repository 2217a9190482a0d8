package device;

/**
 * A staggered grid's full-span item as saved: its position, gap direction, whether an unwanted gap follows it and
 * each span's gap, as parcel.ParcelCreator's last kind reads it.
 */
public class FullSpanItem {
    public int position;
    public int gapDir;
    public boolean hasUnwantedGapAfter;
    public int[] gapPerSpan;
}
