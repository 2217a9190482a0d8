/*
 * Represents one request to the remote service together with the TaskCompletionSource its caller
 * waits on. deliverResult and deliverError complete that task, logging at debug level when the tag
 * allows it, and toString describes the request for those logs.
 */
package app.camera.provider;

import android.os.Bundle;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.common.ServiceRequestException;
import app.media2.TaskCompletionSource;

public final class PendingRequest
{
  /**
   * 0 marks a legacy request, whose reply is only a success flag and completes with a null result.
   */
  public final int kind;
  public final TaskCompletionSource task;
  /**
   * Appears in toString together with serviceVersion and the legacy flag, so log lines can
   * identify the request.
   */
  public final int requestCode;
  public final int serviceVersion;
  public final Bundle extras;

  public PendingRequest(int requestCode, int serviceVersion, Bundle extras, int kind)
  {
    this.kind = kind;
    task = new TaskCompletionSource();
    this.requestCode = requestCode;
    this.serviceVersion = serviceVersion;
    this.extras = extras;
  }

  public final boolean isLegacy()
  {
    switch (kind)
    {
    case 0:
      return true;
    default:
      return false;
    }
  }

  public final void deliverError(ServiceRequestException error)
  {
    String tag = NPStringFog.decode("");
    // Level 3 is Log.DEBUG. Building the message is skipped unless that level is enabled.
    if (Log.isLoggable(tag, 3))
    {
      String self = toString();
      String reason = error.toString();
      Log.d(tag, new StringBuilder(NPStringFog.decode("")).append(self)
              .append(NPStringFog.decode("")).append(reason).toString());
    }
    // Callers remove the request from its queue or map before calling this, so each request
    // normally completes once.
    task.setException(error);
  }

  public final void deliverResult(Bundle result)
  {
    String tag = NPStringFog.decode("");
    if (Log.isLoggable(tag, 3))
    {
      String self = toString();
      String value = String.valueOf(result);
      Log.d(tag, new StringBuilder(NPStringFog.decode("")).append(self)
              .append(NPStringFog.decode("")).append(value).toString());
    }
    task.setResult(result);
  }

  @Override
  public final String toString()
  {
    return new StringBuilder(NPStringFog.decode("")).append(serviceVersion)
            .append(NPStringFog.decode("")).append(requestCode).append(NPStringFog.decode(""))
            .append(isLegacy()).append(NPStringFog.decode("")).toString();
  }
}
