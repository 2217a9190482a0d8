/*
 * Moves captured image files between a temporary location and the file named by a TempTarget,
 * reporting failures as ImageCaptureException with code 1.
 */
package app.media;

import android.net.Uri;

import app.capture.ImageCaptureException;
import app.capture.TempTarget;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public abstract class FileUtils {
   public static Uri renameFile(File source, File destination) throws ImageCaptureException {
      // An existing destination is removed first so the rename can take its place; renameTo
      // signals failure by returning false, which is turned into an exception carrying the
      // destination path.
      if (destination.exists()) {
         destination.delete();
      }

      if (!source.renameTo(destination)) {
         String path = String.valueOf(destination.getAbsolutePath());
         throw new ImageCaptureException(1, NPStringFog.decode("").concat(path), (Throwable)null);
      } else {
         return Uri.fromFile(destination);
      }
   }

   public static File createTempFile(TempTarget tempTarget) throws ImageCaptureException {
      File file = tempTarget.file;
      String prefix = NPStringFog.decode("");

      try {
         if (file != null) {
            String name = file.getName();
            // keep the original extension, if there is one
            int lastDot = name.lastIndexOf('.');
            return new File(file.getParent(),
                  prefix + UUID.randomUUID().toString() + (lastDot >= 0 ? name.substring(lastDot) : ""));
         }

         return File.createTempFile(prefix, NPStringFog.decode(""));
      } catch (IOException exception) {
         throw new ImageCaptureException(1, NPStringFog.decode(""), exception);
      }
   }

   public static void moveAndCleanup(File source, TempTarget tempTarget) throws ImageCaptureException {
      try {
         File file = tempTarget.file;
         if (file != null) {
            renameFile(source, file);
         }
      } finally {
         // Runs even when the rename throws; after a successful rename the source path is gone and
         // this delete does nothing.
         source.delete();
      }

   }
}
