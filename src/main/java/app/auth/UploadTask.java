package app.auth;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.picker.CombinedFutureState;
import app.connection.Preconditions;
import app.picker.Results;

public final class UploadTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int index;
    public final int mode;

    /** General form; the mode selects the work done in run(). */
    public UploadTask(Object target, int index, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    /** Delivers a token result to the callback (mode 2). */
    public UploadTask(cn.jiguang.verifysdk.operator.t.d.a.g_2 target, int index, JSONObject payload) {
        this.mode = 2;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    /** Stores the result of one finished future into the combined list (mode 1). */
    public UploadTask(CombinedFutureState target, int index, Future worker) {
        this.mode = 1;
        this.payload = target;
        this.index = index;
        this.target = worker;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int user = index;
                Context context = (Context) target;
                try {
                    ConcurrentLinkedQueue queue =
                            ReportUploader.loadQueue(context, (ArrayList) payload, user);
                    if (!queue.isEmpty()) {
                        String resp = ReportUploader.send(context, queue);
                        JSONObject json = null;
                        int code = -1;
                        try {
                            if (!TextUtils.isEmpty(resp)) {
                                json = new JSONObject(resp);
                                code = json.getInt(
                                                NPStringFog.decode(
                                                    ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (json == null || code != 0) {
                            ReportUploader.saveQueue(context, queue, user);
                        } else {
                            NetworkHelper.writeCacheFile(context, "");
                            queue.clear();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                CombinedFutureState continuation = (CombinedFutureState) payload;
                int user = index;
                Future future = (Future) target;
                boolean flag = continuation.allMustSucceed;
                AtomicInteger remaining = continuation.remaining;
                ArrayList accum = continuation.values;
                String message = NPStringFog.decode("");
                Future parent = continuation.combinedFuture;
                if (!parent.isDone() && accum != null) {
                    try {
                        Preconditions.checkState(
                                NPStringFog.decode(""),
                                future.isDone());
                        accum.set(user, Results.resultOf(future));
                    } catch (CancellationException e) {
                        if (flag) continuation.cancel(false);
                    } catch (ExecutionException e) {
                        if (flag) continuation.callback.onFailure(e.getCause());
                    } catch (RuntimeException e) {
                        if (flag) continuation.callback.onFailure(e);
                    } catch (Error e) {
                        continuation.callback.onFailure(e);
                        return;
                    } finally {
                        int n = remaining.decrementAndGet();
                        Preconditions.checkState(
                                message,
                                n >= 0);
                        if (n == 0) {
                            if (continuation.values != null) {
                                continuation.callback.onSuccess(
                                        new ArrayList(continuation.values));
                            } else {
                                Preconditions.checkState(
                                        null,
                                        parent.isDone());
                            }
                        }
                    }
                } else {
                    Preconditions.checkState(
                            NPStringFog.decode(""),
                            flag);
                }
                return;
            }
            case 2: {
                cn.jiguang.verifysdk.operator.t.d.a.g_2 token = (cn.jiguang.verifysdk.operator.t.d.a.g_2) target;
                JSONObject body = (JSONObject) payload;
                token.onGetTokenComplete(index, body);
                return;
            }
            default: {
                ((TextView) target).setTypeface((Typeface) payload, index);
                return;
            }
        }
    }
}
