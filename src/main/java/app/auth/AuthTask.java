/*
 * Runs one authentication request as a scheduled task and reports at most one result to the
 * callback, racing against cancel. run asks Helper for the encrypted request body and salt, sends
 * it with HttpRequester, and retries once with forced refresh when the first state asks for a
 * retry and the shared AuthSession is not cancelled. It then hands the state to
 * ResponseHandler.handleResponse and records the outcome on the SessionRecord keyed by tag. The
 * inherited done flag, guarded by this task's monitor, lets only the first of run's report or
 * cancel's failure reach the callback, and both paths release the session when a network was
 * given.
 */
package app.auth;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.Helper;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import sdk.AppLogger;
import sdk.RequestConfig;
import sdk.ResultCallback;
import app.vision.detect.AuthSession;

public final class AuthTask extends ScheduledTask {
    /**
     * Shared session that supplies context, app id and key; its own monitor guards the cancelled
     * flag that run and cancel both touch.
     */
    public final AuthSession lock;
    public final String token;
    public final RequestConfig config;
    public final Network network;
    public final String tag;
    public final String phoneNumber;
    public final ResultCallback callback;

    /**
     * done starts false so that either run or cancel can still deliver the single result; the
     * timeout is written to the inherited field, not passed to super.
     */
    public AuthTask(AuthSession lock, long timeout, String token, RequestConfig config, Network network, String tag,
             String phoneNumber, ResultCallback callback) {
        super(0);
        this.lock = lock;
        this.token = token;
        this.config = config;
        this.network = network;
        this.tag = tag;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        this.done = false;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        JSONObject result = null;
        String env;
        String salt = "";

        Context context = (Context) lock.context;
        String appId = lock.appId;
        String appKey = lock.appKey;
        String token = this.token;
        RequestConfig config = this.config;
        Network network = this.network;
        String msgUuid = this.tag;
        String cellNum = this.phoneNumber;

        try {
            int errorCode = ResponseHandler.DEFAULT_VALUE;

            long interval = NetworkHelper.getPrefLong(context, NPStringFog.decode(""));
            String telecomId = NetworkHelper.getTelecomId(context);
            NativeGuard.guard.getClass();
            // Helper returns a JSON string: one field replaces response as the request body and
            // another becomes salt, which handleResponse needs for decryption, since an empty salt
            // makes it return the raw reply undecrypted.
            String response = Helper.dnepah(context, appId, appKey, token, interval, false, true, "");
            JSONObject data = new JSONObject(response);
            response = data.optString(NPStringFog.decode(""));
            salt = data.optString(NPStringFog.decode(""));
            RequestParamsBuilder builder = new RequestParamsBuilder();
            builder.phoneNumber = cellNum;
            String getHost = null;
            // The cached host is used only while the current time is still before lastResolveTime,
            // so that field acts as an expiry, and only if it matches IdGenerator.PATTERN;
            // otherwise resolvedHost stays null.
            synchronized (DnsResolver.class) {
                //缓存的解析结果未过期且格式正确时直接使用
                if (System.currentTimeMillis() < DnsResolver.lastResolveTime && DnsResolver.lastResolvedHost != null && IdGenerator.PATTERN.matcher(DnsResolver.lastResolvedHost).matches()) {
                    getHost = DnsResolver.lastResolvedHost;
                }
            }
            String hashCode = XorDecoder.xorDecode(NetworkHelper.primaryHostBytes);  // 获取后续使用
            builder.resolvedHost = getHost;
            builder.signature = hashCode;
            builder.tag = msgUuid;
            builder.network = network;
            int connectTimeout = config.connectTimeout;
            // Non-positive config values fall back to 5000 ms, so 0 or -1 gives 5000 while 3000
            // stays 3000; the same rule applies to the read timeout.
            builder.connectTimeout = (connectTimeout <= 0 ? 5000 : connectTimeout);
            int readTimeout = config.readTimeout;
            builder.readTimeout = (readTimeout <= 0 ? 5000 : readTimeout);
            RequestParams params = builder.build();
            HttpRequester requester = new HttpRequester(context);
            // The first attempt targets telecomId with the last flag true; the retry below targets
            // the Helper address with it false.
            RequestState state = requester.sendRequest(telecomId, response, 1, params, true);
            if (state.retry) {
                boolean cancelled = false;
                // cancelled is read under the same monitor cancel writes it with, so a cancel that
                // has already run suppresses the retry.
                synchronized (lock) {
                    cancelled = lock.cancelled;
                }
                if (!cancelled) {
                    //强制刷新后重试一次
                    builder.forceRefresh = true;
                    // Clearing host and signature together with forceRefresh keeps the retry from
                    // reusing the cached host.
                    builder.resolvedHost = "";
                    builder.signature = "";
                    params = builder.build();
                    NativeGuard.guard.getClass();
                    env = Helper.cepahsul(true);
                    // When the first state carries this tag, the primary host text inside env is
                    // swapped for the backup host before resending.
                    if (state.tag.equals(NPStringFog.decode(""))) {
                        env = env.replace(hashCode, XorDecoder.xorDecode(NetworkHelper.backupHostBytes));
                    }
                    state = requester.sendRequest(env, response, 1, params, false);
                    SessionRecord retryPage = SessionManager.getPage(msgUuid);
                    retryPage.retryFlag = 1;
                    retryPage.networkType = NetworkHelper.getNetworkTypeSafe(context);
                }
            }
            // retryHosts is true here, so a 30002 reply makes handleResponse try the edge hosts
            // itself, one level deep.
            result = ResponseHandler.handleResponse(context, state, salt, network, true, msgUuid);
            try {
                errorCode = result.optInt(NPStringFog.decode(""));
                String msg = result.optString(NPStringFog.decode(""));
                if (errorCode == 0) {
                    SessionRecord page = SessionManager.getPage(msgUuid);
                    page.status = errorCode;
                    page.resultMessage = msg;
                } else {
                    SessionRecord page = SessionManager.getPage(msgUuid);
                    page.status = errorCode;
                    page.resultMessage = msg;
                    page.requestData = response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            // Any throwable in the request path becomes a code 80102 result, which still goes
            // through the single-report block below.
            result = NetworkHelper.buildJsonInfo(80102, XorDecoder.xorDecode(NetworkHelper.exceptionText));
            SessionRecord page = SessionManager.getPage(msgUuid);
            page.appendEvent(NPStringFog.decode("") + e.getMessage());
            page.networkType = NetworkHelper.getNetworkTypeSafe(context);
            page.status = 80102;
            page.resultMessage = XorDecoder.xorDecode(NetworkHelper.exceptionText);
            AppLogger.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        //该分支是结果分支代码段，涉及多线程回调控制
        synchronized (this) {
            // Whichever of run or cancel takes this monitor first with done false reports; the
            // other sees done true and stays silent.
            if (!done) {
                done = true;
                try {
                    // A pending sendTask on the inherited handler is removed before reporting; a
                    // failure there is printed and does not stop the report.
                    if (sendTask != null)  //移除待执行的任务
                    {
                        handler.removeCallbacks(sendTask);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                AppLogger.report(this.tag, result, callback);
            }
        }
        // The session is released only when a network was supplied, matching cancel.
        if (this.network != null) {
            AuthSession.release(this.lock);
        }
    }

    @Override
    public final void cancel() {
        // Setting cancelled first stops a run that has not yet reached its retry check from
        // retrying.
        synchronized (lock) {
            lock.cancelled = true;
        }
        synchronized (this) {
            if (!done) {
                done = true;
                // Reports code 80000 with the cancelled text through AuthSession.fail, only if run
                // has not reported yet.
                AuthSession.fail(lock, 80000, XorDecoder.xorDecode(NetworkHelper.cancelledText), tag, 0L, "", callback);
            }
        }
        if (this.network != null) {
            AuthSession.release(this.lock);
        }
    }
}
