package module.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.Image;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;

import shared.FrameMetadata;
import shared.RemoteResult;

/**
 * Stand-in for a detector of Play services' barcode module, which hands the decoding to zxing. Transactions: 1 starts
 * it and 2 closes it (both one-way, nothing to do here); 3 takes a frame (a wrapped bitmap, or a media image in
 * YUV_420_888 whose first plane is read) with its {@link FrameMetadata} and answers the barcodes found as
 * {@link RemoteResult}s: the format by its number (1, 2, 4, ... 4096), the value as text (type 7), and as corners the
 * rectangle around the points zxing reports (for a QR code, its finder patterns' centres), in the frame as sent.
 */
public final class ZxingDetector extends Binder {
    /** zxing's formats in the order of the numbers the app reads (1, 2, 4, ... 4096). */
    public static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    public final int formats;

    public ZxingDetector(int formats) {
        this.formats = formats;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(NPStringFog.decode(""));
        if (code == 1 || code == 2) {
            return true;
        }
        if (code != 3) {
            return false;
        }
        Object frame = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        FrameMetadata metadata = data.readInt() != 0 ? FrameMetadata.CREATOR.createFromParcel(data) : null;
        reply.writeNoException();
        reply.writeTypedList(detect(frame, metadata));
        return true;
    }

    public final ArrayList<RemoteResult> detect(Object frame, FrameMetadata metadata) {
        LuminanceSource source;
        if (frame instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) frame;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
        } else {
            Image image = (Image) frame;
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] luminance = new byte[buffer.remaining()];
            buffer.get(luminance);
            source = new PlanarYUVLuminanceSource(luminance, metadata.width, metadata.height, 0, 0,
                    image.getWidth(), metadata.height, false);
        }
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> wanted = EnumSet.noneOf(BarcodeFormat.class);
        for (int i = 0; i < FORMATS.length; i++) {
            if (formats == 0 || (formats & (1 << i)) != 0) {
                wanted.add(FORMATS[i]);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        ArrayList<RemoteResult> found = new ArrayList<>();
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return found;
        }
        for (Result result : results) {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            for (ResultPoint point : result.getResultPoints()) {
                minX = Math.min(minX, (int) point.getX());
                minY = Math.min(minY, (int) point.getY());
                maxX = Math.max(maxX, (int) point.getX());
                maxY = Math.max(maxY, (int) point.getY());
            }
            Point[] corners = {new Point(minX, minY), new Point(maxX, minY), new Point(maxX, maxY), new Point(minX, maxY)};
            int number = 1 << java.util.Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat());
            found.add(new RemoteResult(number, 7, result.getText(), corners));
        }
        return found;
    }
}
