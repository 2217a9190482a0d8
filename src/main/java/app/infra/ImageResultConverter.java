/*
 * Converts a capture processing request into a ProcessedImage. For formats that ImageFormats
 * reports as supported, it parses EXIF from the bytes of the first plane. Without the device's
 * ImageCaptureRotationOptionQuirk, it folds the rotation left over after EXIF into the output
 * size, crop rectangle and sensor-to-buffer matrix. Otherwise, it passes the request's crop,
 * rotation and matrix through. The Loader callbacks ignore their task, and every load error gets
 * DONT_RETRY.
 */
package app.infra;

import app.media.ImageFormats;

import app.connection.Preconditions;

import app.task.CaptureConfig;
import app.task.ProcessingRequest;

import app.dispatch2.DefaultMetadata;
import app.dispatch2.Metadata;

import app.quirks.QuirkRegistry;

import app.session3.ExifMetadataWrapper;

import app.capture.ImageCaptureException;
import app.image.CapturedImage;

import app.media.RotationUtils;

import transform.Transforms;

import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.Loader.LoadErrorAction;
import androidx.media3.exoplayer.upstream.Loader.Loadable;

import util.callback.ProcessedImage;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.exifinterface.media.ExifInterface;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Builds a {@link ProcessedImage} from a processing request; the load callbacks do nothing.
 */
public final class ImageResultConverter implements Loader.Callback<Loadable>
{
  public Object convert(Object in) throws ImageCaptureException
  {
    ProcessingRequest request = (ProcessingRequest)in;

    CapturedImage image = request.image;
    CaptureConfig config = request.config;
    ExifInterface imageHolder;
    if(ImageFormats.isSupported(image.getImage().getFormat()))
    {
      try
      {
        // Copy the first plane into memory so it can be parsed
        ByteBuffer buffer = image.getImage().getPlanes()[0].getBuffer();
        // Rewinding sets the position to 0, so the copy starts at the beginning of the plane
        // whatever was read before.
        buffer.rewind();
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        imageHolder = new ExifInterface(inputStream);

        // The plane buffer is rewound again after the copy, so later readers of the image start at
        // the beginning rather than at the position left by get.
        image.getImage().getPlanes()[0].getBuffer().rewind();
      }
      catch(IOException unlikely)
      {
        // An EXIF parse failure becomes an ImageCaptureException with code 1, keeping the
        // IOException as its cause.
        throw new ImageCaptureException(1, NPStringFog.decode(""), unlikely);
      }
    }
    else
    {
      // Unsupported formats get no EXIF holder, so both paths below carry null for them.
      imageHolder = null;
    }

    Object quirked = QuirkRegistry.DEVICE.getProvider(ImageCaptureRotationOptionQuirk.class);
    // Without the quirk, rotate via the transform metadata
    if(quirked == null && ImageFormats.isSupported(image.getImage().getFormat()))
    {
      Preconditions.checkNotNullWithMessage(imageHolder, NPStringFog.decode(""));

      // Calculate the rotation degrees and rotated buffer size
      Size outputSize = new Size(image.getImage().getWidth(), image.getImage().getHeight());
      // Subtracting the EXIF rotation leaves the part of the sensor rotation not yet applied to
      // the bytes. For example, sensor 90 with EXIF 90 gives 0, and sensor 270 with EXIF 0 gives
      // 270.
      int totalRotationDegrees = config.sensorRotation - imageHolder.getRotationDegrees();
      final Size rotatedBufferSize;
      // When RotationUtils reports that the normalized rotation swaps the axes, width and height
      // are exchanged, for example 4000x3000 becomes 3000x4000. Otherwise the size is kept.
      if(RotationUtils.isSwapped(RotationUtils.normalize(totalRotationDegrees)))
      {
        rotatedBufferSize = new Size(outputSize.getHeight(), outputSize.getWidth());
      }
      else
      {
        rotatedBufferSize = outputSize;
      }

      // Update the sensor to buffer transform matrix based on the cropping and rotation
      RectF rawSensorRectF = new RectF(0, 0, outputSize.getWidth(), outputSize.getHeight());
      RectF rotatedSensorRectF = new RectF(0, 0, rotatedBufferSize.getWidth(), rotatedBufferSize.getHeight());
      // The matrix maps the unrotated buffer rectangle onto the rotated one. Mapping the crop
      // through it puts the crop in rotated coordinates. sort restores left below right and top
      // below bottom, and round snaps the result to integer pixels.
      Matrix rotationMatrix = Transforms.getRectToRect(rawSensorRectF, rotatedSensorRectF, totalRotationDegrees, false);
      RectF rectF = new RectF(config.cropRect);
      rotationMatrix.mapRect(rectF);
      rectF.sort();
      Rect croppedSensorRect = new Rect();
      rectF.round(croppedSensorRect);
      // The reported rotation is the EXIF rotation alone, because the rest has been folded into
      // the size, crop and matrix.
      int bufferRotationDegrees = imageHolder.getRotationDegrees();
      Matrix sensorToBufferWithRotationMatrix = new Matrix(config.sensorToBuffer);
      // postConcat applies the rotation after the request's sensor-to-buffer transform, so points
      // are first mapped into the buffer and then rotated.
      sensorToBufferWithRotationMatrix.postConcat(rotationMatrix);
      // Unwraps the metadata from an ExifMetadataWrapper when there is one; otherwise a fresh
      // DefaultMetadata is used.
      Metadata originalMetadata = image.getMetadata() instanceof ExifMetadataWrapper ? ((ExifMetadataWrapper)image.getMetadata()).metadata : new DefaultMetadata();
      return new ProcessedImage(image, imageHolder, image.getImage().getFormat(), rotatedBufferSize, croppedSensorRect, bufferRotationDegrees, sensorToBufferWithRotationMatrix, originalMetadata);
    }

    // Taken when the quirk is present or the format is unsupported. The request's crop, rotation
    // and transform are kept together with the unrotated buffer size.
    Rect sensorCropRect = config.cropRect;
    int effectiveRotationDegrees = config.sensorRotation;
    Matrix sensorToBufferTransform = config.sensorToBuffer;
    Metadata metadata = image.getMetadata() instanceof ExifMetadataWrapper ? ((ExifMetadataWrapper)image.getMetadata()).metadata : new DefaultMetadata();
    Size outputSize = new Size(image.getImage().getWidth(), image.getImage().getHeight());
    if(ImageFormats.isSupported(image.getImage().getFormat()))
    {
      Preconditions.checkNotNullWithMessage(imageHolder, NPStringFog.decode(""));
    }
    return new ProcessedImage(
        image,
        imageHolder,
        /* outputFormat */ image.getImage().getFormat(),
        outputSize,
        sensorCropRect, effectiveRotationDegrees, sensorToBufferTransform,
        metadata
    );
  }

  @Override
  public LoadErrorAction onLoadError(Loadable loadTask, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount)
  {
    Loadable mediumRecord = (Loadable)loadTask;
    // Every load error gets DONT_RETRY, so a failed load is not retried, whatever errorCount is.
    return Loader.DONT_RETRY;
  }

  @Override
  public void onLoadCompleted(Loadable loadTask, long elapsedRealtimeMs, long loadDurationMs)
  {
    Loadable mediumRecord = (Loadable)loadTask;
  }

  @Override
  public void onLoadCanceled(Loadable loadTask, long elapsedRealtimeMs, long loadDurationMs, boolean released)
  {
    Loadable mediumRecord = (Loadable)loadTask;
  }
}
