/*
 * Reads the running package's version code from the package manager and returns it as a decimal
 * string. If the package lookup fails, it logs through the shared tagged logger and returns an
 * empty string.
 */
package app.infra;

import app.logging.TaggedLogger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class AppVersion
{
  public static final TaggedLogger logger = new TaggedLogger(NPStringFog.decode(""), "", 4);

  public static String getVersionCode(Context context)
  {
    try
    {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return String.valueOf(info.versionCode);
    } catch(NameNotFoundException unlikely)
    {
      String message = NPStringFog.decode("").concat(unlikely.toString());
      // Priority 6 is Log.ERROR, so the message is formatted and written only when the logger's
      // tag is loggable at error level.
      if(Log.isLoggable(logger.tag, 6))
      {
        Log.e(NPStringFog.decode(""), logger.format(message));
      }
      return "";
    }
  }
}
