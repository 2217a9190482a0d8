package app.filepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Reads picked content: names, a copy in the app's cache, resized images, storage volume paths. */
public final class UriUtils {
    private UriUtils() {
    }

    /** The image scaled so that neither side exceeds {@code maxSize}, written to the cache; the URI itself where it isn't an image. */
    public static Uri resizeImage(Uri uri, int maxSize, Context context) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            return uri;
        }
        float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File file = new File(Files.createTempDirectory(context.getCacheDir().toPath(), null).toFile(),
                new File(getFileName(context, uri)).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The file copied into the cache under its own name; null where its content can't be opened. */
    public static PickedFile getFileInfo(Context context, Uri uri, String mediaType) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = getFileName(context, uri);
        File file = new File(context.getCacheDir(), new File(name).getName());
        long size = 0;
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; size += n) {
                out.write(buffer, 0, n);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return new PickedFile(file.getPath(), name, uri, size, mediaType != null ? mediaType : resolver.getType(uri));
    }

    /** The display name that the provider gives, else the URI's last segment. */
    public static String getFileName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /** The path of a storage volume entry, read through its (hidden) path accessor. */
    public static String getVolumePath(Class<?> entryClass, Object entry) throws ReflectiveOperationException {
        return (String) entryClass.getMethod(NPStringFog.decode("")).invoke(entry);
    }
}
