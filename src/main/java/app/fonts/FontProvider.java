/*
 * Resolves downloadable fonts through content providers. fetchFontFamily walks the requests, uses
 * a system font family on API 31 and later when one exists, and otherwise calls findProvider and
 * then queryFontFiles. findProvider accepts a provider only when the package name matches and its
 * signatures equal one requested certificate set, and it remembers accepted providers in a small
 * shared cache. queryFontFiles reads the provider's rows into FontInfo entries. Each step runs
 * inside a Trace section.
 */
package app.fonts;

import app.compare.ByteArrayComparator;
import app.core.ComponentFactory;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.Trace;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class FontProvider {
  /**
   * Shared by all callers and limited to two entries, so a third distinct provider key pushes out
   * the least recently used one.
   */
  public static final LruCache providerCache = new LruCache(2);
  /**
   * Orders certificate byte arrays so both signature lists can be sorted and compared position by
   * position, no matter what order they arrived in.
   */
  public static final ByteArrayComparator byteArrayComparator = new ByteArrayComparator(10);

  /**
   * Returns the matching ProviderInfo, or null when no certificate set matches. It throws
   * NameNotFoundException when the authority is unknown or belongs to another package.
   */
  public static ProviderInfo findProvider(PackageManager packageManager, FontRequest requestPackage, Resources resources) throws PackageManager.NameNotFoundException {
    ByteArrayComparator comparator = FontProvider.byteArrayComparator;
    LruCache cache = FontProvider.providerCache;
    String wrongCert = NPStringFog.decode("");
    String notFound = NPStringFog.decode("");

    Trace.beginSection(NPStringFog.decode(""));

    try {
      List certificates = requestPackage.certificates;
      String providerAuthority = requestPackage.authority;
      String packageName = requestPackage.packageName;

      // A request without certificates falls back to the sets read from resources with id 0.
      if (certificates == null) {
        certificates = FontResourcesParserCompat.readCerts(resources, 0);
      }

      ProviderCacheKey cacheKey = new ProviderCacheKey();
      cacheKey.authority = providerAuthority;
      cacheKey.packageName = packageName;
      cacheKey.certificates = certificates;

      // The cache is checked before PackageManager, so a provider accepted earlier skips the
      // resolve and signature checks.
      ProviderInfo cachedProvider = (ProviderInfo)cache.get(cacheKey);
      if (cachedProvider != null) {
        return cachedProvider;
      }

      ProviderInfo publicProvider = packageManager.resolveContentProvider(providerAuthority, 0);
      if (publicProvider == null) {
        throw new PackageManager.NameNotFoundException(notFound + providerAuthority);
      }

      // The authority must belong to the requested package. Otherwise another app that owns that
      // authority would be accepted.
      if (!publicProvider.packageName.equals(packageName)) {
        throw new PackageManager.NameNotFoundException(wrongCert + providerAuthority + NPStringFog.decode("") + packageName);
      }

      // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array that is
      // converted to byte arrays below.
      List signaturesList = Arrays.asList(packageManager.getPackageInfo(publicProvider.packageName, 64).signatures);
      ArrayList currentSignature = new ArrayList();
      Iterator iterator = signaturesList.iterator();
      while(iterator.hasNext()) {
        Signature sign = (Signature)iterator.next();
        currentSignature.add(sign.toByteArray());
      }

      Collections.sort(currentSignature, (Comparator)comparator);

      // The provider must be signed with exactly one of the requested certificate sets.
      for(int i = 0; i < certificates.size(); ++i) {
        ArrayList requestCertificates = new ArrayList((Collection)certificates.get(i));
        Collections.sort(requestCertificates, (Comparator)comparator);
        // Sets of different sizes can never match. For example, a provider with one signature
        // skips a requested set of two certificates without comparing any bytes.
        if (currentSignature.size() == requestCertificates.size()) {
          boolean listEquals = true;

          for(int j = 0; j < currentSignature.size(); ++j) {
            if (!Arrays.equals((byte[])currentSignature.get(j), (byte[])requestCertificates.get(j))) {
              listEquals = false;
              break;
            }
          }

          if (listEquals) {
            // Only a successful match is cached, keyed by authority, package and certificates.
            cache.put(cacheKey, publicProvider);
            return publicProvider;
          }
        }
      }

      // A failed match is not cached, so each later call repeats the resolve and signature work.
      return null;
    } finally {
      // The section is closed on every exit, including the early cached return and thrown
      // exceptions.
      Trace.endSection();
    }

  }

  /**
   * Builds one FontInfo array per request, in request order, and wraps the list in a
   * ComponentFactory with 3.
   */
  public static ComponentFactory fetchFontFamily(Context context, List<FontRequest> requests) throws PackageManager.NameNotFoundException {
    Trace.beginSection(NPStringFog.decode(""));

    try {
      ArrayList resultList = new ArrayList();

      for(int i = 0; i < requests.size(); ++i) {
        FontRequest request = (FontRequest)requests.get(i);
        // On API 31 and later a system family with a usable primary font wins, and no provider is
        // contacted for that request.
        if (Build.VERSION.SDK_INT >= 31) {
          String systemFamilyName = request.systemFamilyName;
          Typeface typeface = TypefaceCompat.getSystemFontFamily(systemFamilyName);
          if (typeface != null && TypefaceCompat.guessPrimaryFont(typeface) != null) {
            FontInfo result = new FontInfo(systemFamilyName, request.fontSettings);
            resultList.add(new FontInfo[]{result});
            continue;
          }
        }

        ProviderInfo providerInfo = findProvider(context.getPackageManager(), request, context.getResources());
        if (providerInfo == null) {
          // One request whose provider fails the signature check stops the whole call, discarding
          // arrays already gathered for earlier requests.
          return new ComponentFactory(3, (byte) 0);
        }

        FontInfo[] iFontDeliveryCallbackArr = queryFontFiles(context, request, providerInfo.authority);
        resultList.add(iFontDeliveryCallbackArr);
      }

      return new ComponentFactory(resultList, 3);
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Queries the provider for rows matching the request's query and maps each row to a FontInfo. It
   * returns an empty array when there is no client, the query fails, or nothing matches.
   */
  public static FontInfo[] queryFontFiles(Context context, FontRequest requestPackage, String authority) {
    String scheme = NPStringFog.decode("");
    Trace.beginSection(NPStringFog.decode(""));
    try {
      ArrayList result = new ArrayList();
      Uri baseUri = (new Uri.Builder()).scheme(scheme).authority(authority).build();
      // File ids are appended to this second uri, with its extra path segment, while row ids are
      // appended to the bare base uri.
      Uri appendedBaseUri = (new Uri.Builder()).scheme(scheme).authority(authority).appendPath(NPStringFog.decode("")).build();
      // An unstable client may be null when the provider can't be reached; the query is then
      // skipped and an empty result returned.
      ContentProviderClient contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(baseUri);
      Cursor cursor = null;
      try {
        String[] projection = new String[]{NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode("")};
        Trace.beginSection(NPStringFog.decode(""));
        try {
          String selection = NPStringFog.decode("");
          String[] selectionArgs = {requestPackage.query};
          if (contentProviderClient != null) {
            try {
              cursor = contentProviderClient.query(baseUri, projection, selection, selectionArgs, null, null);
            } catch (RemoteException e) {
              // A RemoteException is only logged, leaving cursor null so the method returns an
              // empty array instead of throwing.
              Log.w(NPStringFog.decode(""), NPStringFog.decode(""), e);
            }
          }
        } finally {
          Trace.endSection();
        }

        if (cursor != null && cursor.getCount() > 0) {
          int codeColumn = cursor.getColumnIndex(NPStringFog.decode(""));
          result = new ArrayList();
          int idColumn = cursor.getColumnIndex(NPStringFog.decode(""));
          int fileIdColumn = cursor.getColumnIndex(NPStringFog.decode(""));
          int indexColumn = cursor.getColumnIndex(NPStringFog.decode(""));
          int weightColumn = cursor.getColumnIndex(NPStringFog.decode(""));
          int flagColumn = cursor.getColumnIndex(NPStringFog.decode(""));
          while (cursor.moveToNext()) {
            // Missing columns fall back to defaults: code 0, index 0, weight 400 and flag false.
            int code = codeColumn != -1 ? cursor.getInt(codeColumn) : 0;
            int index = indexColumn != -1 ? cursor.getInt(indexColumn) : 0;
            // Without a file id column the row id is appended to the base uri.
            Uri fileUri = fileIdColumn == -1
                    ? ContentUris.withAppendedId(baseUri, cursor.getLong(idColumn))
                    : ContentUris.withAppendedId(appendedBaseUri, cursor.getLong(fileIdColumn));
            int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
            // The flag is true only for a stored value of exactly 1; any other number counts as
            // false.
            boolean flag = flagColumn != -1 && cursor.getInt(flagColumn) == 1;
            String fontSettings = requestPackage.fontSettings;
            result.add(new FontInfo(fileUri, index, weight, flag, fontSettings, code));
          }
        }
      } finally {
        // Cursor and client are released even when reading rows throws, and each only if it was
        // obtained.
        if (cursor != null) {
          cursor.close();
        }
        if (contentProviderClient != null) {
          contentProviderClient.close();
        }
      }
      // An empty list yields a zero-length array, never null.
      return (FontInfo[]) result.toArray(new FontInfo[0]);
    } finally {
      Trace.endSection();
    }
  }
}
