package app.infra;

import app.media.ImageFormats;

import app.pool.Check;

import app.task.CaptureConfig;
import app.task.ProcessingRequest;

import app.dispatch2.DefaultMetadata;
import app.dispatch2.Metadata;

import app.media3.QuirkRegistry;

import app.session3.ExifMetadataWrapper;

import app.camera.ImageCaptureException;
import app.camera.ImageProxy;

import app.imaging.ImageHolder;
import app.imaging.RotationUtils;

import app.source.InputStreamSource;

import app.load.LoadCallback;
import app.load.LoadErrorAction;
import app.load.LoadErrorActions;
import app.load.LoadTask;

import util.callback.ProcessedImage;

import app.record.MediaRecord;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Builds a {@link ProcessedImage} from a processing request; the load callbacks do nothing.
 */
public final class ImageResultConverter implements LoadCallback
{
  public Object convert(Object in) throws ImageCaptureException
  {
    ProcessingRequest request = (ProcessingRequest)in;

    ImageProxy image = request.image;
    CaptureConfig config = request.config;
    ImageHolder imageHolder;
    if(ImageFormats.isSupported(image.getFormat()))
    {
      try
      {
        // Copy the first plane into memory so it can be parsed
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        buffer.rewind();
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        imageHolder = new ImageHolder(new InputStreamSource(inputStream));

        image.getPlanes()[0].getBuffer().rewind();
      }
      catch(IOException unlikely)
      {
        throw new ImageCaptureException(1, NPStringFog.decode(""), unlikely);
      }
    }
    else
    {
      imageHolder = null;
    }

    Object quirked = QuirkRegistry.QUIRKS.get(ImageCaptureRotationOptionQuirk.class);
    // Without the quirk, rotate via the transform metadata
    if(quirked == null && ImageFormats.isSupported(image.getFormat()))
    {
      Check.checkNotNullWithMessage(imageHolder, NPStringFog.decode(""));

      // Calculate the rotation degrees and rotated buffer size
      Size outputSize = new Size(image.getWidth(), image.getHeight());
      int totalRotationDegrees = config.sensorRotation - imageHolder.getRotationDegrees();
      final Size rotatedBufferSize;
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
      Matrix rotationMatrix = RotationUtils.getMatrix(rawSensorRectF, rotatedSensorRectF, totalRotationDegrees, false);
      RectF rectF = new RectF(config.cropRect);
      rotationMatrix.mapRect(rectF);
      rectF.sort();
      Rect croppedSensorRect = new Rect();
      rectF.round(croppedSensorRect);
      int bufferRotationDegrees = imageHolder.getRotationDegrees();
      Matrix sensorToBufferWithRotationMatrix = new Matrix(config.sensorToBuffer);
      sensorToBufferWithRotationMatrix.postConcat(rotationMatrix);
      Metadata originalMetadata = image.getMetadata() instanceof ExifMetadataWrapper ? ((ExifMetadataWrapper)image.getMetadata()).metadata : new DefaultMetadata();
      return new ProcessedImage(image, imageHolder, image.getFormat(), rotatedBufferSize, croppedSensorRect, bufferRotationDegrees, sensorToBufferWithRotationMatrix, originalMetadata);
    }

    Rect sensorCropRect = config.cropRect;
    int effectiveRotationDegrees = config.sensorRotation;
    Matrix sensorToBufferTransform = config.sensorToBuffer;
    Metadata metadata = image.getMetadata() instanceof ExifMetadataWrapper ? ((ExifMetadataWrapper)image.getMetadata()).metadata : new DefaultMetadata();
    Size outputSize = new Size(image.getWidth(), image.getHeight());
    if(ImageFormats.isSupported(image.getFormat()))
    {
      Check.checkNotNullWithMessage(imageHolder, NPStringFog.decode(""));
    }
    return new ProcessedImage(
        image,
        imageHolder,
        /* outputFormat */ image.getFormat(),
        outputSize,
        sensorCropRect, effectiveRotationDegrees, sensorToBufferTransform,
        metadata
    );
  }

  @Override
  public LoadErrorAction onLoadError(LoadTask loadTask, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount)
  {
    MediaRecord mediumRecord = (MediaRecord)loadTask;
    return LoadErrorActions.DEFAULT;
  }

  @Override
  public void onLoadCompleted(LoadTask loadTask, long elapsedRealtimeMs, long loadDurationMs)
  {
    MediaRecord mediumRecord = (MediaRecord)loadTask;
  }

  @Override
  public void onLoadCanceled(LoadTask loadTask, long elapsedRealtimeMs, long loadDurationMs, boolean released)
  {
    MediaRecord mediumRecord = (MediaRecord)loadTask;
  }
}
