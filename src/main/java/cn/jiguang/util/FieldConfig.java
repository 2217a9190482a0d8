/*
 * File helpers for a subdirectory of the app's files dir. readFileInDir and writeFileInDir build
 * the path there and delegate to readFile and writeFile, which log errors instead of throwing.
 * fileDigest streams a file through MessageDigest, using the algorithm named by
 * IReportCallback.digestAlgorithm, and hex-encodes the result with toHex.
 */
package cn.jiguang.util;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import cn.jiguang.logging.Logger2;

public class FieldConfig {
	
	private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3',
	'4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String getFilesDirPath(Context context) {
		return kotlin.collections.unsigned.a_2.p(new StringBuilder().append(context.getFilesDir()), File.separator,
				NPStringFog.decode(""));
	}
	
	/**
	 * Gives null for a null context, a missing file or any error.
	 */
	public static String readFileInDir(Context context, String name) {
		if (context == null) {
			return null;
		}
		
		try {
			String path = context.getFilesDir()
			+ File.separator + NPStringFog.decode("") + File.separator + name;
			return readFile(new File(path));
		} catch (Throwable th) {
			String info = new StringBuilder(NPStringFog.decode("")).append(th.getMessage()).toString();
		    Logger2.e(NPStringFog.decode(""), info);
		}
		return null;
	}
	
	public static void writeFileInDir(Context context, String name, String content) {
		if (context == null) {
			return;
		}

		try {
			String path = context.getFilesDir()
			+ File.separator + NPStringFog.decode("") + File.separator + name;
			writeFile(new File(path), content);
		} catch (Throwable th) {
			String info = new StringBuilder(NPStringFog.decode("")).append(th.getMessage()).toString();
		    Logger2.e(NPStringFog.decode(""), info);
		}
	}
	
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			}catch(Throwable e) {}
		}
	}
	
	/**
	 * Empty or null content deletes an existing file instead of writing; empty content with no
	 * existing file leaves an empty file.
	 */
	public static void writeFile(File file, String content) {
		BufferedWriter bw = null;
		try {
			if (file.exists() && TextUtils.isEmpty(content)) {
				file.delete(); // delete file
			} else {
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs(); // create dir
				}

				if (!file.exists()) {
					file.createNewFile(); // create file
				}

				// FileWriter without append truncates, so the content replaces the old text and is
				// written in the default charset.
				bw = new BufferedWriter(new FileWriter(file));
				bw.write(content);
				bw.flush();
			}
		} catch (Throwable e) {
			Logger2.e(NPStringFog.decode(""), NPStringFog.decode("")+e.getMessage());
		} finally {
			closeQuietly(bw); // close
		}
	}
	
	/**
	 * Returns null when the file is absent or unreadable. Lines are rejoined with the system
	 * separator and trimmed, so "a\r\nb\n" on Unix gives "a\nb".
	 */
	public static String readFile(File file) {
		if (!file.exists()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		try {
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String tmp = null;
				while ((tmp = reader.readLine()) != null) {
					sb.append(tmp).append(System.lineSeparator());
				}
			}

		} catch (IOException e) {
			String info = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
		    Logger2.e(NPStringFog.decode(""), info);
			return null;
		}
		return sb.toString().trim();
	}
	
	/**
	 * Returns an uppercase hex digest, or "" when the file cannot be opened or read or the
	 * algorithm is unavailable.
	 */
	public static String fileDigest(String filepath) {
		String tag = NPStringFog.decode("");
		String result = "";
		try (InputStream  is = new FileInputStream(filepath)){
			File file = new File(filepath);
			String fileinfo = file.exists() ? filepath + NPStringFog.decode("") + file.length() : filepath + NPStringFog.decode(""); 
			Logger2.d(tag, fileinfo);
			MessageDigest digest = MessageDigest.getInstance(IReportCallback.digestAlgorithm);

			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			result = toHex(digest.digest());

		} catch (Exception e) {
			// on failure the digest stays empty
		}

		Logger2.d(tag,filepath + NPStringFog.decode("") + result);
		return result;
	}
	
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first; the masks drop sign
	 * extension, so -1 gives "FF" and 0x3C gives "3C".
	 */
	public static String toHex(byte[] bytes) {
		final StringBuilder ret = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			ret.append(HEX_CHARS[(bytes[i] & 0xf0) >>> 4]);
			ret.append(HEX_CHARS[bytes[i] & 0x0f]);
		}

		return ret.toString();
	}
	
}
