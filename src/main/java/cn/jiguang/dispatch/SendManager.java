/*
 * Routes report tasks to gateway servers over socket connections and turns each gateway's
 * fixed-length replies into task outcomes. submitTask picks a gateway from label-based address
 * groups, leaving out those that failed recently. It files the task in pendingTasks and hands it
 * to assignTask. assignTask either opens a connection on a worker pool, where connectGateway
 * connects and then queued tasks are sent, or writes the packet at once. Replies read in
 * connectGateway's loop reach handleResponse, which finishes, fails or resubmits the matching
 * task. Timeouts use MessageScheduler ids, taskId + 50000 per task and session sequence + 60000
 * per gateway, told apart by range in DelayedTask.onMessage.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.cache.RequestManager;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.cache4.ReportUploader;
import cn.jiguang.ab.ServerConfig;
import cn.jiguang.connect.HostPort;
import cn.jiguang.connect.LocationReporter;
import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.deviceinfo.BytePacketWriter;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.d.Connectivity;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.scheduler.ListenerHolder;
import cn.jiguang.socket.BaseSocketClient;
import cn.jiguang.socket.TcpConnection;
import cn.jiguang.socket.TlsSocketClient;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends report tasks over gateway socket connections and dispatches the gateway responses.
 */
public class SendManager {
    /**
     * Read by the receive loop in connectGateway, which keeps reading replies only while this
     * stays false.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Open connection per gateway, paired with its session sequence.
     */
    private final Map<HostPort, Pair<Integer, BaseSocketClient>> sessions = new ConcurrentHashMap<>();
    /**
     * Tasks waiting for a response, per gateway and keyed by task id.
     */
    private final Map<HostPort, ConcurrentHashMap<Integer, SendTask>> pendingTasks = new ConcurrentHashMap<>();

    /**
     * Private, so the only instance is the one held by InstanceHolder and returned by getInstance.
     */
    private SendManager() {
    }

    /**
     * Time of the last failure per gateway.
     */
    private Map<HostPort, Long> lastFailTimes = new HashMap<>();
    /**
     * Gateway addresses grouped by key.
     */
    private Map<String, LinkedHashSet<HostPort>> addressGroups = new HashMap<>();

    /**
     * Last session sequence handed out; it starts at 0, so the first session gets 1.
     */
    private static int sequence;

    private static synchronized int nextSequence() {
        // Wraps within 0..9999, so 9999 is followed by 0. This keeps the seq + 60000 idle-timer
        // ids inside 60000..69999, clear of the task-timeout range 50000..59999.
        sequence = (sequence + 1) % 10000;
        return sequence;
    }

    /**
     * Fills a SendTask without sending it; candidates and target stay unset until submitTask picks
     * a gateway. The id comes from allocateSequence, so it is persisted and stays below 10000.
     */
    public SendTask createTask(Context context, JSONObject json, ReportUploader.ReportRequest request,
            final File file, Set<String> labels, ReportCallBack callback, String tag) {
        SendTask task = new SendTask();
        task.json = json;
        task.request = request;
        task.file = file;
        task.labels = labels;
        task.taskId = allocateSequence(context);
        task.callback = callback;
        task.tag = tag;
        return task;
    }

    /**
     * Removes and returns the pending task with this id on the given gateway, or null when the
     * gateway or id is unknown, for example when a timeout has already taken the task.
     */
    private SendTask removeTask(HostPort target, int taskId) {
        if (target == null) {
            return null;
        }
        ConcurrentHashMap<Integer, SendTask> tMap = pendingTasks.get(target);
        if (tMap != null) {
            SendTask task = tMap.get(taskId);
            tMap.remove(taskId);
            return task;
        }
        return null;
    }

    /**
     * Allocates the next persisted task id, starting from a random value the first time.
     */
    public static synchronized int allocateSequence(Context context) {
        Integer seq = PreferenceStore.readConfig(context, Setting.taskSequence());
        // With no stored sequence yet, a random start in 0..9999 is drawn instead.
        if (seq == null) {
            seq = Math.abs(new SecureRandom().nextInt(10000));
        }
        // The stored and the returned value are the same. A stored 9999 yields 0 and a random
        // start of 41 yields 42, so each id fits the two-byte field that buildPacket writes and
        // handleResponse reads.
        PreferenceStore.putValues(context, Setting.taskSequence().setDefaultValue((seq + 1) % 10000));
        return (seq + 1) % 10000;
    }

    /**
     * Static bridge used by DelayedTask.onMessage to drop a timed-out task from its gateway before
     * it is resubmitted.
     */
    public static SendTask takeTask(SendManager sendManager, HostPort currentTarget, int currentTaskId) {
        return sendManager.removeTask(currentTarget, currentTaskId);
    }

    /**
     * Returns the gateways shared by all labels, or the default group.
     */
    private Set<HostPort> selectGateways(Context context, Set<String> labels, boolean buda) {
        // Address groups are loaded from preferences whenever they are still null or empty.
        loadGatewayConfig(context);
        boolean isWifiOnly = isWifiOnly(context, labels);
        String defaultKey = NPStringFog.decode("");
        // The default group key depends on the flags. When isWifiOnly holds, its key wins over the
        // oversized one because it is assigned last.
        if (buda) {
            defaultKey = NPStringFog.decode("");
        }
        if (isWifiOnly) {
            defaultKey = NPStringFog.decode("");
        }
        // A gateway must belong to every label's group: groups {A, B} and {B, C} give {B}. A label
        // whose group is missing or empty, or an intersection that becomes empty, makes the method
        // return the default group instead.
        Set<HostPort> intersection = null;
        if (null != labels && !labels.isEmpty()) {
            Iterator<String> iterator = labels.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String doKey = resolveKey(key, isWifiOnly, buda);
                Set<HostPort> temp = addressGroups.get(doKey);
                if (null == temp || temp.isEmpty()) {
                    return addressGroups.get(defaultKey);
                }
                if (null == intersection) {
                    // Copied so retainAll does not shrink the shared set stored in addressGroups.
                    intersection = new LinkedHashSet<>(temp);
                } else {
                    intersection.retainAll(temp);
                }
                if (intersection.isEmpty()) {
                    return addressGroups.get(defaultKey);
                }
            }
        }
        // Null or empty labels select the default group, which is itself null when no such key is
        // loaded.
        if (null == intersection) {
            intersection = addressGroups.get(defaultKey);
        }
        return intersection;
    }

    public static SendManager getInstance() {
        // Returns the single shared instance, which InstanceHolder creates on first use.
        return InstanceHolder.getInstance();
    }

    /**
     * Runs after a connection succeeds. It sends each pending task on this gateway not yet marked
     * sent, then rearms the gateway's 31-second idle timer.
     */
    private void scheduleGateway(Context context, HostPort target) {
        String str = new StringBuilder(NPStringFog.decode("")).append(target)
                .append(NPStringFog.decode(""))
                .toString();
        Logger2.debug(NPStringFog.decode(""), str);
        ConcurrentHashMap<Integer, SendTask> tasks = pendingTasks.get(target);
        Pair<Integer, BaseSocketClient> connectivity = sessions.get(target);
        // No session means the gateway was closed meanwhile, and closeGateway has already
        // resubmitted or failed its tasks. Nothing is sent and no timer is armed.
        if (null == connectivity) {
            return;
        }
        if (null != tasks) {
            BaseSocketClient connection = connectivity.second;
            if (null != connection && connection.isReady()) {
                for (SendTask t : tasks.values()) {
                    // Skipping sent tasks keeps a task already written by assignTask from going
                    // out twice.
                    if (null == t || t.sent) {
                        continue;
                    }
                    sendPacket(context, connectivity.first, connection, target, t);
                }
            }
        }
        // The id seq + 60000 is shared with sendPacket, the receive loop and closeGateway's
        // cancel, so all of them act on one idle timer per session. When it fires,
        // DelayedTask.onMessage closes the gateway with code 0.
        MessageScheduler.getInstance().rescheduleMessage(connectivity.first + 60000, 31000L,
                new DelayedTask(context, target));
    }

    /**
     * Maps a label to the key of its gateway group.
     *
     * @param key        report label
     * @param isWifiOnly whether only the secure connection may be used
     * @param buda       whether the payload is oversized
     */
    private String resolveKey(String key, boolean isWifiOnly, boolean buda) {
        String defaultKey = NPStringFog.decode("");
        String fallbackKey = buda ? NPStringFog.decode("") : defaultKey;
        String wifiKey = NPStringFog.decode("");
        // With no label, isWifiOnly selects the wifiKey group; otherwise the oversized group is
        // used when buda is set, else the default group.
        if (TextUtils.isEmpty(key)) {
            if (isWifiOnly) {
                return wifiKey;
            }
            return fallbackKey;
        }
        String firstGroupKey = NPStringFog.decode("");
        String secondGroupKey = NPStringFog.decode("");
        String thirdGroupKey = NPStringFog.decode("");
        String fourthGroupKey = NPStringFog.decode("");
        // several labels share one group key
        if (key.equals(NPStringFog.decode("")) || key.equals(thirdGroupKey)
                || key.equals(NPStringFog.decode(""))) {
            return thirdGroupKey;
        }
        if (key.equals(fourthGroupKey) || key.equals(NPStringFog.decode(""))
                || key.equals(NPStringFog.decode(""))) {
            return fourthGroupKey;
        }
        if (key.equals(NPStringFog.decode("")) || key.equals(NPStringFog.decode(""))
                || key.equals(NPStringFog.decode("")) || key.equals(NPStringFog.decode(""))
                || key.equals(NPStringFog.decode("")) || key.equals(firstGroupKey)
                || key.equals(NPStringFog.decode(""))) {
            return firstGroupKey;
        }
        if (key.equals(defaultKey)) {
            if (isWifiOnly) {
                return wifiKey;
            }
            return fallbackKey;
        }
        if (key.equals(secondGroupKey)) {
            return secondGroupKey;
        }
        // Any other label that names a loaded group is used as its own key. Unknown labels fall
        // back the same way as an empty label.
        if (addressGroups.containsKey(key)) {
            return key;
        }
        if (isWifiOnly) {
            return wifiKey;
        }
        return fallbackKey;
    }

    /**
     * Tries to record the failure with the numeric or host address and the current network type,
     * ignoring any error there. It then marks the gateway as failed, so selectAvailable leaves it
     * out for ten minutes.
     */
    private void reportGatewayError(Context context, HostPort target, int errorCode) {
        if (target == null) {
            return;
        }
        try {
            // Prefers the resolved IP text; an unresolved target reports its host string.
            String ipAddress = (target.address != null) ? target.address.getHostAddress() : target.host;
            new LocationReporter(context).addRecord(3, ipAddress, target.port,
                    cn.jiguang.crypto.NetworkUtils.getNetworkType(context), 0L, errorCode);
        } catch (Throwable th) {
        }
        // the gateway is skipped while this failure is recent
        lastFailTimes.put(target, System.currentTimeMillis());
    }

    /**
     * Returns the usable gateways for the labels, without those that failed in the last ten minutes.
     */
    private LinkedHashSet<HostPort> selectAvailable(Context context, Set<String> labels, boolean buda) {
        LinkedHashSet<HostPort> available = new LinkedHashSet<>();
        String override = ServerConfig.getTestRegionOverride();
        HostPort wsa = HostPort.parse(override);
        // A valid test-region override replaces the label-based selection with that single
        // gateway.
        if (null == wsa || !wsa.isValid()) {
            Set<HostPort> temp = selectGateways(context, labels, buda);
            if (null != temp) {
                // The group is copied entry by entry, dropping invalid entries. submitTask can
                // then remove tried gateways from candidates without changing addressGroups.
                for (HostPort item : temp) {
                    if (item != null && item.isValid()) {
                        available.add(item);
                    }
                }
            }
        } else {
            available.add(wsa);
        }
        String str = new StringBuilder(NPStringFog.decode("")).append(available)
                .toString();
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, str);
        try {
            // Failures older than 10 * 60000 ms (600000 ms) are purged first. A failure 11 minutes
            // ago is dropped and its gateway becomes eligible again, while one 3 minutes ago still
            // excludes it.
            Iterator<Map.Entry<HostPort, Long>> entries = lastFailTimes.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<HostPort, Long> entry = entries.next();
                if (System.currentTimeMillis() - entry.getValue() > 10 * 60000) {
                    entries.remove();
                }
            }
            // This also removes the override gateway when it failed recently. The result may then
            // be empty, and submitTask fails the task with -1.
            for (HostPort t : lastFailTimes.keySet()) {
                available.remove(t);
            }
        } catch (Throwable t) {
            Logger2.warn(tag, NPStringFog.decode(""), t);
        }
        Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(available).toString());
        return available;
    }

    /**
     * Handles result code 1015. A request with no header is resubmitted as it is, and header type
     * 1 fails the task. Any other header type is disabled and reported, then the request is
     * rebuilt with create(..., true) and resubmitted; the task fails with the code when rebuilding
     * returns null or throws.
     */
    private void dispatchTask(Context context, SendTask candidate, int code) {
        String str = new StringBuilder(NPStringFog.decode(""))
                .append(code).append(NPStringFog.decode("")).append(candidate).toString();
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, str);
        if (null == candidate || null == candidate.request) {
            failTask(context, candidate, code);
            return;
        }
        if (null != candidate.request.getHeader() && candidate.request.getHeader().getType() == 1) {
            failTask(context, candidate, code);
            return;
        }
        if (null == candidate.request.getHeader()) {
            submitTask(context, candidate);
            return;
        }
        try {
            HostRegistry2.AuthToken.disableType(context, candidate.request.getHeader().getType());
            StatReporter.reportResponse(context, candidate.request);
            ReportUploader.ReportRequest request = ReportUploader.ReportRequest
                    .create(context, candidate.request.getTag(), candidate.labels, true);
            if (request != null) {
                // Candidates are kept, so submitTask does not recompute them and the rebuilt
                // request goes to the next untried gateway.
                candidate.request = request;
                submitTask(context, candidate);
            } else {
                failTask(context, candidate, code);
            }
        } catch (Throwable t) {
            failTask(context, candidate, code);
            Logger2.warn(tag, NPStringFog.decode(""), t);
        }
    }

    public static void scheduleGatewayFor(SendManager sendManager, Context context, HostPort target) {
        // Static bridge for the type-2 DelayedTask.
        sendManager.scheduleGateway(context, target);
    }

    /**
     * Closes every open gateway connection.
     */
    public void stopAll(Context context) {
        String str = new StringBuilder(NPStringFog.decode("")).append(sessions)
                .toString();
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, str);
        // Each gateway is closed with -3, so its pending tasks finish with -3 instead of being
        // resubmitted. sessions is a ConcurrentHashMap, so removing entries during this iteration
        // does not throw.
        for (Map.Entry<HostPort, Pair<Integer, BaseSocketClient>> s : sessions.entrySet()) {
            HostPort target = s.getKey();
            Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(target).toString());
            closeGateway(context, target, -3);
        }
    }

    /**
     * Writes the task's packet to an open connection and arms the task and session timeouts.
     */
    private void sendPacket(Context context, int sequence, BaseSocketClient connection, HostPort currentTarget, SendTask task) {
        byte[] packet = buildPacket(context, task.request, task.taskId, task.labels);
        String tag = NPStringFog.decode("");
        // buildPacket returns null for an empty payload or a packet over 204800 bytes. Such a task
        // fails with -1 without touching the connection.
        if (packet == null || packet.length == 0) {
            Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(task).toString());
            failTask(context, task, -1);
            return;
        }
        // The 15-second task timeout is armed before the write, so a task whose reply never
        // arrives is resubmitted by DelayedTask.onMessage.
        MessageScheduler.getInstance().rescheduleMessage(task.taskId + 50000, 15000L,
                new DelayedTask(context, task));
        // Marked before sending so scheduleGateway does not send it again.
        task.sent = true;
        String prefix = NPStringFog.decode("");
        String taskLabel = NPStringFog.decode("");
        Logger2.debug(tag, kotlin.collections.unsigned.a_2.s(sequence, prefix, taskLabel).append(task.taskId)
                .append(NPStringFog.decode("")).append(packet.length)
                .append(NPStringFog.decode("")).append(currentTarget).toString());
        int status = connection.send(packet);
        Logger2.debug(tag, kotlin.collections.unsigned.a_2.s(sequence, NPStringFog.decode(""), taskLabel)
                .append(task.taskId)
                .append(NPStringFog.decode("")).append(connection instanceof TlsSocketClient)
                .append(NPStringFog.decode(""))
                .append(status == 0 ? NPStringFog.decode("") : NPStringFog.decode(""))
                .toString());
        // The upload is counted with the packet length whatever send returned; status only changes
        // the log text.
        TrafficStats.getInstance().recordUploadEvent(connection.host + NPStringFog.decode("") + connection.port,
                task.labels.toString(), packet.length);
        DelayedTask delayedTask = new DelayedTask(context, currentTarget);
        // Each send also rearms this session's 31-second idle timer.
        MessageScheduler.getInstance().rescheduleMessage(sequence + 60000, 31000L, delayedTask);
    }

    /**
     * Connects to the gateway and reads its responses until the connection ends.
     */
    private void connectGateway(Context context, HostPort target) {
        String tag = NPStringFog.decode("");
        String str_ok = NPStringFog.decode("");
        String str2 = NPStringFog.decode("");
        try {
            // Runs on a TaskExecutor pool thread started by assignTask. It returns at once unless
            // the session is still registered and its connection is not yet ready.
            if (null == target) {
                return;
            }
            Pair<Integer, BaseSocketClient> session = sessions.get(target);
            if (null == session) {
                return;
            }
            BaseSocketClient connection = session.second;
            if (null == connection || connection.isReady()) {
                return;
            }
            Logger2.debug(tag, new StringBuilder(str2).append(session.first)
                    .append(NPStringFog.decode(""))
                    .append(target).toString());
            // The handle from startSessionH is closed by stopSessionH, with 0 on success or with
            // the connect result on failure.
            String id = RequestManager.getInstance().startSessionH(target.host, target.port, connection.socketType);
            int customerNumber = connection.connect(target.host, target.port);
            Logger2.debug(tag, new StringBuilder(str_ok).append(session.first).append(NPStringFog.decode(""))
                    .append(target).append(NPStringFog.decode("")).append(customerNumber).toString());
            // A result of 0 counts as connected. The type-2 DelayedTask passed on here leads to
            // scheduleGateway, which sends the tasks queued while connecting.
            if (customerNumber == 0) {
                cn.jiguang.aa.b_2.a(new DelayedTask(context, 2, target));
                RequestManager.getInstance().stopSessionH(id, 0);
                DelayedTask task = new DelayedTask(context, target);
                ActionException error;
                // Each reply is handled and rearms the idle timer. An ActionException ends the
                // loop and is logged unless its code is -997.
                while (!finished.get()) {
                    try {
                        ByteBuffer response = connection.receive();
                        handleResponse(context, response, target);
                        MessageScheduler.getInstance()
                                .rescheduleMessage(session.first + 60000, 31000L, task);
                    } catch (ActionException exception) {
                        if (exception.code != -997) {
                            error = exception;
                            Logger2.info(tag, NPStringFog.decode("") + error);
                        }
                        break;
                    }
                }
            } else {
                // A failed connect closes with 0, so pending tasks are resubmitted to their
                // remaining candidates, or finished with -2 when the network is down.
                closeGateway(context, target, 0);
                RequestManager.getInstance().stopSessionH(id, customerNumber);
                return;
            }
            // After the loop ends, the gateway is also closed with 0, resubmitting whatever is
            // still pending.
            closeGateway(context, target, 0);
            Logger2.info(tag, finished.get() ? NPStringFog.decode("") : NPStringFog.decode(""));
        } catch (Throwable t) {
            Logger2.error(tag, NPStringFog.decode(""), t);
        }
    }

    /**
     * Closes the gateway connection and resubmits (errorCode 0) or fails its pending tasks.
     */
    private void closeGateway(Context context, HostPort currentTarget,
                              int errorCode) {
        // The session is removed first, so the submitTask calls below cannot pick this closed
        // gateway from sessions.
        Pair<Integer, BaseSocketClient> target = sessions.remove(currentTarget);
        String tag = NPStringFog.decode("");
        int seq = 0;
        if (null != target) {
            seq = target.first;
            DataUtils.closeQuietly(target.second);
            // Cancels the idle timer. seq stays 0 when there was no session, which only changes
            // the log below.
            MessageScheduler.getInstance().cancelMessage(seq + 60000);
            Logger2.debug(tag, NPStringFog.decode(""));
        }
        // Pending tasks are detached as a whole. Resubmitted ones land in a fresh map for another
        // candidate, since submitTask already dropped this gateway from their candidates.
        ConcurrentHashMap<Integer, SendTask> tasks = pendingTasks.remove(currentTarget);
        // A clean close (0) while the network is down becomes -2, so the tasks are finished with
        // -2 instead of being retried.
        if (errorCode == 0 && !NetworkUtils.isNetworkAvailable()) {
            errorCode = -2;
        }
        String str = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        if (null != tasks && tasks.size() > 0) {
            String message;
            if (errorCode == 0) {
                message = new StringBuilder(prefix).append(seq).append(str).append(currentTarget)
                        .append(NPStringFog.decode("")).toString();
            } else {
                message = new StringBuilder(prefix).append(seq).append(str).append(currentTarget)
                        .append(NPStringFog.decode("")).append(errorCode).toString();
            }
            Logger2.debug(tag, message);
            for (SendTask t : tasks.values()) {
                if (null == t) {
                    continue;
                }
                // The task's own timeout is cancelled either way, so it cannot fire after the task
                // is resubmitted or finished here.
                MessageScheduler.getInstance().cancelMessage(t.taskId + 50000);
                if (errorCode == 0) {
                    submitTask(context, t);
                    continue;
                }
                // A nonzero code finishes the task with that code, for example -3 from stopAll,
                // 401 from handleResponse or -1 for a bad reply.
                DelayedTask task = new DelayedTask(context, 3, t);
                DelayedTask.setTimeout(task, errorCode);
                cn.jiguang.aa.b_2.a(task);
            }
        } else {
            if (seq > 0) {
                Logger2.debug(tag, new StringBuilder(prefix).append(seq).append(str).append(currentTarget)
                        .append(NPStringFog.decode("")).toString());
            }
        }
    }

    /**
     * Opens a connection to the gateway if there is none, else sends the task when the connection is ready.
     */
    private void assignTask(Context context, HostPort target, SendTask task) {
        String str = NPStringFog.decode("");
        String analyze = NPStringFog.decode("");
        // Synchronized so concurrent submissions to the same gateway find the session the first
        // one registered instead of opening a second connection.
        synchronized (this) {
            Pair<Integer, BaseSocketClient> pair = sessions.get(target);
            BaseSocketClient conn = null;
            if (null != pair) {
                conn = pair.second;
            }
            boolean isWifiOnly = isWifiOnly(context, task.labels);
            // The session is registered before the connect runs. Later tasks for this gateway wait
            // in pendingTasks and are sent by scheduleGateway once connected.
            if (conn == null) {
                if (isWifiOnly) {
                    // 204800 equals the packet cap in buildPacket and 19 the reply length
                    // handleResponse accepts; isWifiOnly chooses the TLS client.
                    conn = new TlsSocketClient(204800, 19);
                } else {
                    conn = new TcpConnection(204800, 19);
                }
                int seq = nextSequence();
                sessions.put(target, new Pair<>(seq, conn));
                DelayedTask co = new DelayedTask(context, 1, target);
                String poolName;
                // The pool name differs only when a plain TCP connection is opened while
                // ServiceHelper.isUnsupported holds.
                if (!isWifiOnly && ServiceHelper.isUnsupported(context)) {
                    Logger2.debug(NPStringFog.decode(""),
                            new StringBuilder(analyze).append(seq)
                                    .append(NPStringFog.decode(""))
                                    .append(target).toString());
                    poolName = NPStringFog.decode("");
                } else {
                    Logger2.debug(NPStringFog.decode(""),
                            new StringBuilder(str).append(seq)
                                    .append(NPStringFog.decode(""))
                                    .append(target).toString());
                    poolName = NPStringFog.decode("");
                }
                TaskExecutor.execute(poolName, co);
            } else if (conn.isReady()) {
                sendPacket(context, pair.first, conn, target, task);
            }
        }
    }

    /**
     * Picks a gateway for the task, preferring one that is already connected, and queues the task on it.
     */
    public void submitTask(Context context, SendTask task) {
        String tag = NPStringFog.decode("");
        String str = NPStringFog.decode("");
        try {
            boolean recalculate = false;
            // Candidates are computed only on the first submission. Resubmissions reuse the
            // shrinking set, so each gateway is tried at most once per task.
            if (null == task.candidates) {
                recalculate = true;
            }
            if (recalculate) {
                MessageScheduler.getInstance().init(context);
                task.candidates = selectAvailable(context, task.labels, isOversized(task.request));
                Logger2.debug(tag, new StringBuilder(str).append(task).toString());
            }
            // Checked after candidate selection: no network fails the task with -2, and no
            // gateways left fails it with -1.
            if (!NetworkUtils.isNetworkAvailable()) {
                failTask(context, task, -2);
                return;
            }
            if (null == task.candidates || task.candidates.isEmpty()) {
                failTask(context, task, -1);
                return;
            }
            HostPort currentTarget = null;
            // A candidate with an open session is preferred so its connection is reused; otherwise
            // the first candidate in selection order is taken.
            for (HostPort target : sessions.keySet()) {
                if (task.candidates.contains(target)) {
                    currentTarget = target;
                    Logger2.debug(tag, NPStringFog.decode("") + currentTarget);
                    break;
                }
            }
            if (null == currentTarget) {
                try {
                    for (HostPort target : task.candidates) {
                        currentTarget = target;
                        Logger2.debug(tag, NPStringFog.decode("") + currentTarget);
                        break;
                    }
                    if (null == currentTarget) {
                        failTask(context, task, -1);
                        Logger2.debug(tag, NPStringFog.decode(""));
                        return;
                    }
                } catch (Throwable t) {
                    failTask(context, task, -1);
                    Logger2.debug(tag, NPStringFog.decode("") + t.getMessage());
                    return;
                }
            }
            task.target = currentTarget;
            // Removing the chosen gateway sends any retry after a timeout, close or error code to
            // a different one. Candidates {A, B} give A now, B on the next retry and -1 on the one
            // after.
            task.candidates.remove(currentTarget);
            // Only the first submission arms the 15-second timeout here; later attempts get theirs
            // from sendPacket.
            if (recalculate) {
                MessageScheduler.getInstance().rescheduleMessage(task.taskId + 50000, 15000L,
                        new DelayedTask(context, task));
            }
            ConcurrentHashMap<Integer, SendTask> tMap = pendingTasks.get(currentTarget);
            if (null == tMap) {
                tMap = new ConcurrentHashMap<>();
                pendingTasks.put(currentTarget, tMap);
            }
            // Reset so scheduleGateway sends the task on the new gateway even if it was sent to a
            // previous one.
            task.sent = false;
            // Filed before assignTask, so a reply or a close on this gateway can find the task.
            tMap.put(task.taskId, task);
            assignTask(context, currentTarget, task);
        } catch (Throwable t) {
            ErrorLogger.error(NPStringFog.decode(""), tag, t);
        }
    }

    /**
     * Drops the task from its gateway and reports the error code for it.
     */
    private void failTask(Context context, SendTask task, int errorCode) {
        // Also works for a task never given a target. Only the pending entry and the timeout are
        // cleared before the type-3 DelayedTask carrying errorCode is passed on.
        HostPort target = task.target;
        if (null != target) {
            ConcurrentHashMap<Integer, SendTask> map = pendingTasks.get(target);
            if (null != map) {
                map.remove(task.taskId);
            }
        }
        MessageScheduler.getInstance().cancelMessage(task.taskId + 50000);
        DelayedTask t = new DelayedTask(context, 3, task);
        DelayedTask.setTimeout(t, errorCode);
        cn.jiguang.aa.b_2.a(t);
    }

    /**
     * Handles one 19-byte response from the gateway.
     */
    private void handleResponse(Context context, ByteBuffer buf, HostPort url) {
        String codeMsg = NPStringFog.decode("");
        String flagMsg = NPStringFog.decode("");
        String lengthMsg = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        try {
            // A missing buffer is only logged, and the connection stays open.
            if (null == buf || buf.array() == null) {
                Logger2.info(tag, NPStringFog.decode(""));
                return;
            }
            Logger2.debug(tag, new StringBuilder(lengthMsg).append(buf.array().length)
                    .append(NPStringFog.decode("")).append(url).toString());
        } catch (Throwable t) {
            ErrorLogger.error(NPStringFog.decode(""), tag, t);
            return;
        }
        String finish = NPStringFog.decode("");
        try {
            // Any reply not exactly 19 bytes marks the gateway failed with code 1 and closes it
            // with -1, which fails every task pending on it.
            if (buf.array().length != 19) {
                reportGatewayError(context, url, 1);
                closeGateway(context, url, -1);
                TrafficStats.getInstance().recordDownloadEvent(url.toString(), finish, buf.array().length);
                return;
            }
            // byte 2: response flag, bytes 15-16: task id, bytes 17-18: result code
            byte flag = buf.get(2);
            // Flags 0 and 4 carry a task reply. Any other flag marks the gateway failed with code
            // 2 and closes it with -1.
            if (flag == 4 || flag == 0) {
                // Read in ByteBuffer's default big-endian order, so bytes 0x00 0x2A at offsets
                // 15-16 give task id 42.
                short taskId = buf.getShort(15);
                short code = buf.getShort(17);
                Logger2.debug(tag, new StringBuilder(codeMsg).append(taskId).append(NPStringFog.decode(""))
                        .append(code).toString());
                // The timeout is cancelled even when the task is no longer pending here, for
                // example after a timeout resubmitted it; such late replies are otherwise ignored.
                MessageScheduler.getInstance().cancelMessage(50000 + taskId);
                SendTask task = removeTask(url, taskId);
                if (null != task) {
                    // Code 0 finishes the task with result 0.
                    if (code == 0) {
                        TrafficStats.getInstance().recordDownloadEvent(url.toString(),
                                task.labels.toString(), buf.array().length);
                        DelayedTask t = new DelayedTask(context, 3, task);
                        DelayedTask.setTimeout(t, code);
                        cn.jiguang.aa.b_2.a(t);
                    } else {
                        // 401 fails this task and closes the gateway with 401, finishing its other
                        // pending tasks with 401 too. 1015 goes to dispatchTask, and any other
                        // code retries on the next candidate.
                        if (code == 401) {
                            failTask(context, task, code);
                            closeGateway(context, url, code);
                        } else if (code == 1015) {
                            dispatchTask(context, task, code);
                        } else {
                            submitTask(context, task);
                        }
                    }
                }
            } else {
                Logger2.info(tag, new StringBuilder(flagMsg).append(flag).toString());
                reportGatewayError(context, url, 2);
                closeGateway(context, url, -1);
                TrafficStats.getInstance().recordDownloadEvent(url.toString(), finish, buf.array().length);
            }
        } catch (Throwable t) {
            ErrorLogger.error(NPStringFog.decode(""), tag, t);
        }
    }

    public static void closeGatewayFor(SendManager sendManager, Context context, HostPort target, int code) {
        // Static bridge used by DelayedTask when an idle timer fires.
        sendManager.closeGateway(context, target, code);
    }

    public static void connectGatewayFor(SendManager sendManager, Context context, HostPort target) {
        // Static bridge for the type-1 DelayedTask run on a pool thread.
        sendManager.connectGateway(context, target);
    }

    /**
     * Replaces addressGroups only when the whole object is read into at least one key, and a
     * JSONException keeps the previous groups. A key whose entries are all invalid maps to an
     * empty set, which selectGateways treats as missing.
     */
    private void loadGatewayGroups(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            Map<String, LinkedHashSet<HostPort>> gateways = new HashMap<>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray groups = json.optJSONArray(key);
                LinkedHashSet<HostPort> value = new LinkedHashSet<>();
                if (null != groups) {
                    for (int i = 0; i < groups.length(); i++) {
                        HostPort target = HostPort.parse(groups.getString(i));
                        if (target != null && target.isValid()) {
                            value.add(target);
                        }
                    }
                }
                gateways.put(key, value);
            }
            if (!gateways.isEmpty()) {
                this.addressGroups = gateways;
            }
        } catch (JSONException ignore) {
        }
    }

    private boolean isWifiOnly(Context context, Set<String> labels) {
        // True only when ServiceHelper.isUnsupported holds and labels is not exactly the one
        // special label; null labels, extra labels or a different single label all count.
        return ServiceHelper.isUnsupported(context)
                && (labels == null || !labels.contains(NPStringFog.decode("")) || labels.size() != 1);
    }

    /**
     * Whether the packet for this request would reach 30720 bytes.
     */
    private static boolean isOversized(ReportUploader.ReportRequest request) {
        // A missing request or payload is never oversized.
        if (request == null || request.getPayload() == null) {
            return false;
        }
        int header_len = 0;
        if (request.getHeader() != null) {
            byte[] iv = request.getHeader().getIv();
            header_len = iv != null ? iv.length : 0;
        }
        // 48 is the same base that buildPacket adds to size its writer. A payload of 30660 with a
        // 16-byte IV gives 30724, which is oversized; a payload of 30000 gives 30064, which is
        // not.
        int length = request.getPayload().length + 48 + header_len;
        return length >= 30720;
    }

    private static byte[] computeSignature(Context context, long appKey, String deviceId, byte[] payload) {
        // Hashes the decimal app key joined with the hex digests of the device id and the payload.
        // Every branch returns 16 bytes, so the signature field keeps a fixed width.
        String sigIn = appKey + CommonUtils.hashUtf8ToHex(deviceId) + CommonUtils.hashBytesToHexAlt(payload);
        byte[] sigOut = CommonUtils.hashCharsToBytes(sigIn);
        if (sigOut == null) {
            return new byte[16];
        }
        byte[] out = null;
        if (sigOut.length == 16) {
            out = sigOut;
        } else {
            out = new byte[16];
            System.arraycopy(payload, 0, out, 0, Math.min(sigOut.length, 16));
        }
        return out;
    }

    /**
     * Builds the request packet; the total length is written back after the header.
     * Returns null when there is no payload or the packet would exceed 204800 bytes.
     */
    private static byte[] buildPacket(Context context, ReportUploader.ReportRequest request, int taskId,
                                      Set<String> labels) {
        byte[] payload = request.getPayload();
        if (payload == null || payload.length == 0) {
            return null;
        }
        // The request header must be non-null here, because its type and IV are read without a
        // check.
        int signVer = request.getHeader().getType();
        byte[] iv = request.getHeader().getIv();
        int header_len = 0;
        if (iv != null) {
            header_len = iv.length;
        }
        BytePacketWriter writer = new BytePacketWriter(payload.length + 48 + header_len);
        writer.writeShort(0);
        writer.writeByte(4);
        // The length field's offset is remembered and 0 written as a placeholder, since the total
        // is known only after the payload.
        int asideIndex = writer.getPosition();
        writer.writeInt(0);
        writer.writeInt(ActionDispatcher.getInstance().getRegFlags());
        long appKey = request.getAppId();
        writer.writeLong(appKey);
        writer.writeRawBytes(computeSignature(context, appKey, request.getDeviceId(), payload));
        writer.writeInt(0);
        // Two bytes hold any task id, as ids stay below 10000.
        writer.writeShort(taskId);
        writer.writeString(String.valueOf(request.getKind()));
        writer.writeByte(0);
        writer.writeByte(signVer);
        writer.writeShort(request.getMode());
        writer.writeByteArray(iv);
        // The cap is checked before the payload is written: a 204000-byte payload after a 900-byte
        // header gives 204900 and returns null.
        if (writer.getPosition() + payload.length > 204800) {
            return null;
        }
        writer.writeRawBytes(payload);
        // Writes the final position, which is the total packet length, into the placeholder.
        writer.writeIntAt(writer.getPosition(), asideIndex);
        return writer.toByteArray();
    }

    private void loadGatewayConfig(Context context) {
        // Reads the stored group config only while addressGroups is null or empty. Invalid JSON is
        // ignored and leaves the groups as they were.
        Map<String, LinkedHashSet<HostPort>> groups = this.addressGroups;
        if (groups == null || groups.isEmpty()) {
            String config = PreferenceStore.getConfig(context, Setting.gatewayGroups());
            if (!TextUtils.isEmpty(config)) {
                try {
                    loadGatewayGroups(new JSONObject(config));
                } catch (JSONException ignore) {
                }
            }
        }
    }

    /**
     * Carries one report through its send attempts. request and labels drive packet building and
     * gateway choice; json, file, callback and tag are handed to ReportUploader.finishReport when
     * the task ends.
     */
    public static class SendTask {
        JSONObject json;
        public ReportUploader.ReportRequest request;
        File file;
        Set<String> labels;

        /**
         * -1 until createTask assigns an id from allocateSequence.
         */
        int taskId = -1;
        /**
         * Null before the first submitTask; afterwards it holds the gateways not yet tried.
         */
        LinkedHashSet<HostPort> candidates;

        HostPort target;
        /**
         * True once the packet has been written on the current target; submitTask resets it for
         * each attempt.
         */
        boolean sent;
        transient ReportCallBack callback;
        transient String tag;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
            sb.append(labels);
            sb.append(NPStringFog.decode("")).append(taskId);
            sb.append(NPStringFog.decode("")).append(target);
            sb.append(NPStringFog.decode("")).append(candidates);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holder class initialized on the first getInstance call. Under JVM class-initialization
     * rules, the instance is created lazily and exactly once, even across threads.
     */
    private static final class InstanceHolder {
        private static final SendManager INSTANCE = new SendManager();

        public static SendManager getInstance() {
            return INSTANCE;
        }
    }

    public static class DelayedTask extends ListenerHolder implements Runnable {
        /**
         * 1: connect, 2: send pending tasks, 3: finish a task.
         */
        private int type;

        /**
         * Either a HostPort or a SendTask. The type or message id decides which one is expected,
         * and a payload of another kind is ignored.
         */
        private final Object payload;
        private Context context;

        /**
         * Result or error code that a type-3 run passes to ReportUploader.finishReport.
         */
        private int timeout;

        public DelayedTask(Context context, int type, Object obj) {
            this.context = context;
            this.type = type;
            this.payload = obj;
        }

        public static int setTimeout(DelayedTask task, int timeout) {
            // Returns the value just set.
            return task.timeout = timeout;
        }

        /**
         * Leaves type at 0, so run does nothing. These instances are used only as MessageScheduler
         * listeners for timeouts.
         */
        public DelayedTask(Context context, Object payload) {
            this.context = context;
            this.payload = payload;
        }

        @Override
        public void onMessage(Message msg) {
            int what = msg.what;
            String tag = NPStringFog.decode("");
            // Ids from 60000 up are session idle timers: the gateway is closed with 0 and its
            // pending tasks resubmitted. Ids 50000 to 59999 are task timeouts: the task is taken
            // off its gateway and resubmitted to the next candidate.
            if (what >= 60000) {
                if (this.payload instanceof HostPort) {
                    Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(this.payload).toString());
                    closeGatewayFor(SendManager.getInstance(), context, (HostPort) this.payload, 0);
                    return;
                }
            } else if (what >= 50000) {
                if (this.payload instanceof SendTask) {
                    SendTask task = (SendTask) this.payload;
                    Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(task).toString());
                    takeTask(SendManager.getInstance(), task.target, task.taskId);
                    SendManager.getInstance().submitTask(context, task);
                }
            }
        }

        @Override
        public void run() {
            String str = NPStringFog.decode("");
            try {
                // Type 1 connects and reads, type 2 sends queued tasks and type 3 finishes the
                // task with the stored code. Other types do nothing, and any throwable is
                // swallowed.
                switch (this.type) {
                    case 1:
                        if (this.payload instanceof HostPort) {
                            connectGatewayFor(SendManager.getInstance(), context, (HostPort) this.payload);
                        }
                        break;
                    case 2:
                        if (this.payload instanceof HostPort) {
                            HostPort target = (HostPort) this.payload;
                            scheduleGatewayFor(SendManager.getInstance(), context, target);
                        }
                        break;
                    case 3:
                        if (this.payload instanceof SendTask) {
                            SendTask task = (SendTask) this.payload;
                            Logger2.debug(NPStringFog.decode(""), new StringBuilder(str).append(task)
                                    .append(NPStringFog.decode("")).append(timeout).toString());
                            ReportUploader.finishReport(context, timeout, task.json, task.request, task.file, task.labels, task.callback, task.tag);
                        }
                        break;
                }
            } catch (Throwable t) {
            }
        }
    }

}
