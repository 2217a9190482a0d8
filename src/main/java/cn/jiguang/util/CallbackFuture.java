/*
 * HTTP helpers that run only while HostRegistry.queryEnabled reports true: httpPost sends a string
 * body and returns the response text, and httpDownload fetches up to 10 MB into a file. Both open
 * connections through openConnection and read bodies through readLimited. Both pass the sent and
 * received byte counts to HostRegistry.sendReport before checking the status code. Errors are
 * logged and returned as null instead of being thrown.
 */
package cn.jiguang.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.logging.Logger2;

public class CallbackFuture {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(NPStringFog.decode(""), Locale.ENGLISH);

	/**
	 * Replaces whatever is at filepath with the given bytes; an IOException from create or write
	 * reaches the caller, and try-with-resources still closes the stream.
	 */
	private static File writeBytesToFile(String filepath, byte[] bytes) throws IOException {
		File file = new File(filepath);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			file.mkdirs(); // create dir
		}
		
		if (file.exists()) {
			file.delete();
		}
		
		file.createNewFile();
		
		try (OutputStream os = new FileOutputStream(file)){
			os.write(bytes);
			os.flush();
		}
		
		return file;
	}
	
	/**
	 * Returns the body text only on HTTP 200; a disabled host, any other status or any thrown
	 * error gives null.
	 */
	public static String httpPost(Context context, String url, int timeout, String msg) {
		String tag = NPStringFog.decode("");
		String fmt = NPStringFog.decode("");
		String fat = NPStringFog.decode("");
		try {
			boolean enabled = HostRegistry.queryEnabled(context);
			Logger2.w(tag, new StringBuilder(fat).append(enabled).toString());
			if (!enabled) {
				Logger2.w(tag, NPStringFog.decode(""));
				return null;
			}
			
			HttpURLConnection conn = openConnection(url);
            conn.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
			setHeader(conn, context);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(NPStringFog.decode(""));
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// getBytes uses the platform default charset, and a null msg throws here and ends in
			// the catch.
			byte[] bytes = msg.getBytes();
			conn.getOutputStream().write(bytes);
			int code = conn.getResponseCode();
			// HttpURLConnection.getInputStream throws for 4xx and 5xx statuses, so those cases
			// skip the report and the status log and go to the catch.
			byte[] inbytes = readAll(conn.getInputStream());
			// The report comes before the status check, and a null body counts as 0 received
			// bytes.
			HostRegistry.sendReport(context, url, bytes.length, inbytes == null ? 0 : inbytes.length);
			Logger2.w(tag, new StringBuilder(fmt)
					.append(url).append(NPStringFog.decode("")).append(code).toString());
			if (200 == code) {
				return inbytes != null ? new String(inbytes, NPStringFog.decode("")) : null;
			}
		} catch (Throwable e) {
			Logger2.w(tag,new StringBuilder(fmt)
					.append(url).append(NPStringFog.decode("")).toString(), e);
		}
		return null;
	}
	
	
	
	/**
	 * The cast only holds for http and https URLs; other schemes fail with ClassCastException.
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		URL mURL = new URL(url) ;
		return (HttpURLConnection) mURL.openConnection();
	}
	

	/**
	 * Adds a header holding the NO_WRAP Base64 of the decimal text of HostRegistry.queryLong's
	 * value, e.g. 42 is encoded as the text "42", and only when that value is positive. On error
	 * the request continues without the header.
	 */
	private static void setHeader(HttpURLConnection conn, Context context) {
		if(conn == null) {
			return;
		}

		try {
			long appKey = HostRegistry.queryLong(context);
			if(appKey > 0) {
				String bass = Base64.encodeToString(String.valueOf(appKey).getBytes(NPStringFog.decode("")), Base64.NO_WRAP);
				if(!TextUtils.isEmpty(bass)) {
					conn.setRequestProperty(NPStringFog.decode(""), bass);
				}
			}
		}catch(Throwable e) {
			String info = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
		    Logger2.w(NPStringFog.decode(""), info);
		}
	}

	public static byte[] readAll(InputStream is) throws IOException {
		// A limit of -1 means no cap.
		return readLimited(is, -1l);
	}
	
	/**
	 * Returns all bytes read, or null when the total passes the limit or a read fails; the stream
	 * passed in is always closed here.
	 */
	public static byte[] readLimited(InputStream is, long limit) throws IOException {
		String tag = NPStringFog.decode("");
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			long currentLength = 0l;
			while ((len = is.read(buffer)) != -1) {
				// The limit is checked on the running total because reads can be short; with limit
				// 1500, two full 1024-byte reads reach 2048 and return null.
				currentLength += len;
				// a limit of zero or less reads the whole stream
				if (limit > 0 && currentLength > limit) {
					Logger2.w(tag, NPStringFog.decode("")+limit);
					return null;
				}
				// Writing after the check keeps the buffer at or below the limit.
				baos.write(buffer, 0, len);
			}
			baos.flush();
			return baos.toByteArray();
		} catch (Throwable e) {
			Logger2.v(tag, NPStringFog.decode("")
					+e.getMessage());
		} finally {
			if (is != null) {
				is.close();
			}
			if (baos != null) {
				baos.close();
			}
		}

		return null;
	}

	/**
	 * No method is set, so the request is a plain GET, and the file is written only on HTTP 200.
	 */
	public static File httpDownload(Context context, String url, int timeout, String filepath) {
		String tag = NPStringFog.decode("");
		String fmt = NPStringFog.decode("");
		String fat = NPStringFog.decode("");
		try {
			boolean enabled = HostRegistry.queryEnabled(context);
			Logger2.w(tag, new StringBuilder(fat).append(enabled).toString());
			if (!enabled) {
				Logger2.w(tag, NPStringFog.decode(""));
				return null;
			}
			
			HttpURLConnection mURLConnection = openConnection(url);

			mURLConnection.setConnectTimeout(timeout);
			mURLConnection.setReadTimeout(timeout);
			int responseCode = mURLConnection.getResponseCode();

			int length = 10 * 1024 * 1024; //最大加载10M
			byte[] inbytes = readLimited(mURLConnection.getInputStream(), length);
			// 0 is reported as the sent size because a download sends no body.
			HostRegistry.sendReport(context, url, 0L, inbytes == null ? 0 : inbytes.length);
			Logger2.w(tag, new StringBuilder(fmt)
					.append(url).append(NPStringFog.decode("")).append(responseCode).toString());

			if (200 == responseCode) {
				return writeBytesToFile(filepath, inbytes);
			}
		} catch (Throwable e) {
			Logger2.w(tag,ErrorLogger.newBuilder(fmt
					, url, NPStringFog.decode("")).append(e.getMessage()).toString(), e);
		}

		return null;
	}
}
