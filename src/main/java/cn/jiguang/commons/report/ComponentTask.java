package cn.jiguang.commons.report;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ComponentTask implements Runnable {
    public final Context context;
    public final int type;

    public ComponentTask(Context ctx, int type) {
        this.type = type;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ActionHandler.start(this.context);
                return;
            case 1:
                // LocaleSyncTask holds this type; it is not built (README).
                throw new UnsupportedOperationException();
            case 2: {
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                executor.execute(new ComponentTask(this.context, 3));
                return;
            }
            default:
                ProfileInstaller.writeProfile(this.context);
                return;
        }
    }
}
