/*
 * Bundles several unrelated background jobs into one BaseTask. The kind field, fixed at
 * construction, picks the job: execute switches on it and casts the untyped first and second
 * fields to the types that case expects. Each constructor fills first and second in the layout its
 * case reads. Kind 0 posts a list report. Kind 1 sends a one-time remote-config probe. Kind 2
 * encrypts and stores a value in preferences. Kind 3 sends a hashed probe for a camera device.
 * Kind 4 loads an image from a file cache or a URL. Every other kind re-sends a login request for
 * an activity.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import app.auth2.CameraDevice;
import app.config.DeviceInfo2;
import app.connection.CacheRequestCallback;
import app.picker.MultiTaskRunnable;
import app.result.ResultCallback;
import app.ui.bridge.ResourceAdapter;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.MessageDigest;

public final class BackgroundTask extends BaseTask {
    /**
     * Selects the case in execute; it is final, so a task runs the same job every time it
     * executes.
     */
    public final int kind;
    /**
     * Untyped slots whose meaning depends on kind: a ListReport and a MapStorage for kind 0, a
     * RemoteConfig and a MapStorage for kind 1, the data and timestamp strings for kind 2, a
     * CameraDevice and a MapStorage for kind 3, the URL and the activity for kind 4.
     */
    public Object first;
    public Object second;

    /**
     * Used by Telemetry for kind 0; command must match the type the chosen case casts first to, or
     * execute throws ClassCastException.
     */
    public BackgroundTask(Object command, MapStorage reader, int kind) {
        this.kind = kind;
        first = command;
        second = reader;
    }

    /**
     * Builds the kind 2 storage job; only data and timestamp are kept in the task.
     */
    public BackgroundTask(Context context, String data, String extra, String timestamp) {
        this.kind = 2;
        first = data;
        second = timestamp;
    }


    /**
     * Builds the kind 3 job; reader goes to BaseTask together with the context, while writer is
     * the MapStorage that execute reads.
     */
    public BackgroundTask(CameraDevice camera, Context context, MapStorage reader, MapStorage writer) {
        super(context, reader);
        this.kind = 3;
        this.first = camera;
        this.second = writer;
    }

    public BackgroundTask() {
        this.kind = 5;
    }

    /**
     * Builds the kind 4 image job; the URL goes in first and the activity in second, the reverse
     * of the parameter order.
     */
    public BackgroundTask(GenLoginAuthActivity activity, String url) {
        super();
        this.kind = 4;
        this.second = activity;
        this.first = url;
    }


    // Runs the job selected by kind.
    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                // Serializes the report to JSON and hands it, with the storage, to a new
                // LogReportSender.
                ListReport report = (ListReport) this.first;
                MapStorage info = (MapStorage) this.second;
                String json = report.toJson();
                LogReportSender crashReport = new LogReportSender();
                crashReport.postReport(json, info);
                return;
            case 1:
                String tag = NPStringFog.decode("");
                DebugLog.logDebug(tag, NPStringFog.decode(""));
                RemoteConfig cfg = (RemoteConfig) this.first;
                MapStorage reader = (MapStorage) this.second;
                // Lets each RemoteConfig start only one fetch: the flag is set before the request
                // is sent, so any later task for the same config logs an error and returns.
                if (cfg.initialized) {
                    DebugLog.logError(tag, NPStringFog.decode(""));
                    return;
                }
                cfg.initialized = true;
                NetworkRequester requester = NetworkRequester.getInstance();
                ResourceAdapter res = new ResourceAdapter(cfg, 27);
                ReportPayload report3 = new ReportPayload();
                report3.appId = NPStringFog.decode("");
                report3.deviceId = NPStringFog.decode("");
                report3.sdkVersion = SecurePrefs.getStringPref(NPStringFog.decode(""));
                report3.osVersion = NPStringFog.decode("");
                report3.model = NPStringFog.decode("");
                report3.eventName = reader.getString(NPStringFog.decode(""), "");
                // The message field is the lowercased hash of app id, model and event name
                // followed by a constant suffix.
                String code = report3.appId + report3.model +
                        report3.eventName;
                report3.message = SecurePrefs.hashKey(code + NPStringFog.decode("")).toLowerCase();
                String url = NPStringFog.decode("") + reader.getAppInfo().appKey + NPStringFog.decode("");
                String timestamp = reader.getString(NPStringFog.decode(""), "");
                // The response is handled by a ResourceAdapter bound to cfg with code 27.
                NetworkRequester.requestNetwork(new ProbeRequest(url, report3, NPStringFog.decode(""), timestamp), res, reader);
                return;
            case 2:
                DebugLog.logDebug(NPStringFog.decode(""), NPStringFog.decode(""));
                String data = (String) this.first;
                // The expiry is read from SecurePrefs when the task runs, not when it was built.
                long time = SecurePrefs.expireTime;
                String timestamp2 = (String) this.second;
                String temp = "";
                // If no wrapped key loads, the stored key is cleared and temp stays empty, so
                // nothing is written below.
                byte[] keyBytes = DeviceUtils.loadWrappedKey();
                if (keyBytes == null) {
                    DeviceUtils.clearStoredKey();
                } else {
                    temp = SecurePrefs.encryptBase64(keyBytes, data, DeviceUtils.iv);
                }

                // Writes only after encryption succeeds. Long and int values go straight to the
                // underlying SharedPreferences.Editor under hashed keys, strings go through
                // putString2, and the single commit2 call commits them together.
                if (!TextUtils.isEmpty(temp)) {
                    DeviceInfo2 editor = SecurePrefs.openEditor();
                    SharedPreferences.Editor prefsEditor = (SharedPreferences.Editor) editor.target;
                    String keyA = NPStringFog.decode("");
                    editor.putString2(keyA, temp);
                    prefsEditor.putLong(SecurePrefs.hashKey(NPStringFog.decode("")), time);
                    prefsEditor.putInt(SecurePrefs.hashKey(NPStringFog.decode("")), 1);
                    editor.putString2(NPStringFog.decode(""), timestamp2);
                    editor.commit2();
                }
                return;
            case 3:
                CameraDevice device = (CameraDevice) this.first;
                MapStorage reader2 = (MapStorage) this.second;
                NetworkRequester requester2 = (NetworkRequester) device.requester;
                ResultCallback streamKey = new ResultCallback();
                ProbeResult result = new ProbeResult();
                result.label = reader2.getString(NPStringFog.decode(""), "");
                // The label and the current timestamp both feed the hash, so the tag differs from
                // one probe to the next.
                result.value = DeviceUtils.currentTimestamp();
                // raw joins a constant prefix, a stored value, the label, the timestamp and a
                // second stored value; it is logged in full before hashing.
                String raw = NPStringFog.decode("") + reader2.getString(NPStringFog.decode(""), "") +
                        result.label + result.value + reader2.getString(NPStringFog.decode(""), "");
                DebugLog.logError(NPStringFog.decode(""), NPStringFog.decode("") + raw);
                String digest = null;
                // The algorithm and charset come from constants, and a constant substring is
                // stripped from the Base64 text; on any failure tag stays null and the request is
                // still sent.
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(NPStringFog.decode(""));
                    digest = Base64.encodeToString(messageDigest
                            .digest(raw.getBytes(NPStringFog.decode(""))), Base64.DEFAULT)
                            .replace(NPStringFog.decode(""), "");
                } catch (Exception e) {
                    // the key stays null on failure
                }
                result.tag = digest;
                String prependStr = NPStringFog.decode("");
                AppInfo info2 = reader2.getAppInfo();
                String customKey = reader2.getString(NPStringFog.decode(""), "");
                NetworkRequester.requestNetwork(new ProbeRequest(prependStr,
                        result,
                        NPStringFog.decode(""),
                        customKey), streamKey, reader2);
                return;
            case 4:
                String url2 = (String) this.first;
                GenLoginAuthActivity exElement = (GenLoginAuthActivity) this.second;
                try {
                    File file = new File(exElement.b.getExternalFilesDir(NPStringFog.decode("")).toString());
                    if (!file.exists()) {
                        int i = GenLoginAuthActivity.R;
                        DebugLog.logInfo(NPStringFog.decode(""));
                        if (!file.mkdirs()) {
                            DebugLog.logInfo(NPStringFog.decode(""));
                        }
                    }
                    // The cached file name is the hash of the URL, so a repeated URL reuses the
                    // same file.
                    String nameKey = SecurePrefs.hashKey(url2);
                    File imageFile = new File(file + NPStringFog.decode("") + nameKey);
                    int j = GenLoginAuthActivity.R;
                    DebugLog.logInfo(NPStringFog.decode("") + imageFile.getAbsolutePath());

                    Bitmap image;
                    // A cache hit decodes from disk. A miss downloads and decodes the image, then
                    // saves it as PNG; PNG is lossless, so quality 100 has no effect. A failed
                    // save is only printed, and the downloaded image is still delivered.
                    if (imageFile.isFile() && imageFile.exists()) {
                        DebugLog.logInfo(NPStringFog.decode(""));
                        image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    } else {
                        DebugLog.logInfo(NPStringFog.decode(""));

                        image = BitmapFactory.decodeStream(new URL(url2).openStream());
                        try {
                            FileOutputStream out = new FileOutputStream(imageFile);
                            image.compress(Bitmap.CompressFormat.PNG, 100, out);
                            DebugLog.logInfo(NPStringFog.decode(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The bitmap is handed to the activity's P handler through a MultiTaskRunnable
                    // with code 9 instead of being used on this thread.
                    exElement.P.post(new MultiTaskRunnable(this, image, 9, false));

                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return;
            default:
                // Here first must hold a WeakReference to the activity. The session is cleared
                // before m is re-sent through n with a CacheRequestCallback using code 8.
                GenLoginAuthActivity activity = ((WeakReference<GenLoginAuthActivity>) this.first).get();
                activity.m.putInt(1, NPStringFog.decode(""));
                SecurePrefs.clearSession(false);
                activity.n.requestAsync(activity.m, new CacheRequestCallback(this, activity, 8, false));
        }

    }
    }
