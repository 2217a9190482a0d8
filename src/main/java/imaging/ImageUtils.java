package imaging;

/** The image helpers' one instance (the detector only holds it). */
public final class ImageUtils {
    public static final ImageUtils INSTANCE = new ImageUtils();
}
