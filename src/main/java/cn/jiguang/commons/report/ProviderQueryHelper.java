/*
 * Queries a content provider at a URI built once in the constructor, passing the given string as
 * the only selection argument and returning one column of the first row.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ProviderQueryHelper {
	private String uriString = "";
	private Context context;

	public ProviderQueryHelper(Context context) {
		this.context = context;
		uriString = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
	}

	/**
	 * Returns an empty string for null or empty input; null when the cursor is null, has no rows,
	 * or the query throws; otherwise the column value.
	 */
	public final String queryProvider(String processName) {
		if (TextUtils.isEmpty(processName)) return "";
		Cursor cursor = null;
		String val = null;
		try {
			Uri cursorUri = Uri.parse(uriString);
			cursor = context.getContentResolver().query(cursorUri, null, null, new String[]{processName}, null);
			if (cursor != null) {
				// If the column is missing, getColumnIndex returns -1 and getString throws, which
				// the catch turns into a null result.
				if (cursor.moveToNext()) val = cursor.getString(cursor.getColumnIndex(NPStringFog.decode("")));
			} else {
				Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
			}
		} catch (Throwable t) {
			Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
				.append(t.getMessage()).toString());
		} finally {
			// Closed on every path; a close failure is logged and the result is still returned.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable t2) {
					Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
						.append(t2.getMessage()).toString());
				}
			}
		}
		return val;
	}
}
