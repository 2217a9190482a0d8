package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.TimerTask;

import sdk.AppLogger;

public final class FlushTask extends TimerTask {
    /**
     * Drain pending page records and hand them to the uploader. Scheduled
     * by {@link SessionManager#endPage}.
     */
    @Override
    public final void run() {
        Context context = AppLogger.context;
        int user = SessionManager.timerScheduled;
        if (context == null) {
            return;
        }
        try {
            ArrayList snapshot = new ArrayList();
            synchronized (SessionManager.class) {
                if (SessionManager.currentPage != null) {
                    String payload = SessionManager.currentPage.toString();
                    snapshot.add(payload);
                    SessionManager.currentPage = null;
                }
                ArrayList finished = SessionManager.finishedPages;
                int index = 0;
                int len = finished.size();
                while (index < len) {
                    snapshot.add(((SessionRecord) finished.get(index)).toString());
                    index++;
                }
                SessionManager.timerScheduled = 0;
                SessionManager.finishedPages.clear();
            }
            if (!snapshot.isEmpty()) {
                int mode = ReportUploader.defaultMode;
                int user_index = 0;
                try {
                    String flag =
                            NPStringFog.decode("");
                    if (!TextUtils.isEmpty(flag)) {
                        SharedPreferences prefs =
                            context.getSharedPreferences(
                                NPStringFog.decode(""),
                                Context.MODE_PRIVATE);
                        try {
                            user_index = prefs.getInt(flag, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (user_index == -2) {
                    return;
                }
                UploadTask task = new UploadTask(context, user_index,
                        0, snapshot);
                ReportUploader.executor.execute(task);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
