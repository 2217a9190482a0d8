/*
 * Turns throwables into JSON objects for crash and ANR reports, and sends vendor alerts.
 * buildReport is the main path. buildEntryArray turns the throwable, through ThrowableReporter,
 * into one object per cause with its error info and frame list, using putExtraInfo, putFrameList
 * and putFrameInfo. buildAnrArray adds the blocked thread's stack for an AnrThrowable, and device,
 * SDK and identity sections follow. buildReport also stores a new UuidWrapper in the shared static
 * lastInfo, which buildSdkInfo reads later, so buildSdkInfo sends the identifier of the last
 * report built. Null fields are left out, and JSON failures are logged and give null rather than
 * throwing.
 */
package cn.jiguang.crash;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.uuid.ErrorInfo;
import cn.jiguang.uuid.ExceptionData;
import cn.jiguang.uuid.RecordInfo;
import cn.jiguang.uuid.StackFrame;
import cn.jiguang.uuid.StackFrameList;
import cn.jiguang.uuid.StackInfo;
import cn.jiguang.uuid.UuidWrapper;
import cn.jiguang.deviceinfo2.DeviceInfo;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.cache.ReportManager;
import cn.jiguang.crypto.DateUtils;
import cn.jiguang.crypto.DeviceIdManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {
    /**
     * Holds the identifier made by the most recent buildReport that got past its entry check. It
     * is null until then, and each such call replaces it.
     */
    public static UuidWrapper lastInfo;

    /**
     * Returns null for any throwable that is not an AnrThrowable. For one, it asks
     * StackTraceBuilder for the stack of the single thread the throwable carries and writes one
     * JSON object per non-null StackInfo, copying only non-null fields. Objects that stay empty
     * are dropped, and an array left empty is returned as null.
     */
    private static JSONArray buildAnrArray(Throwable t) {
        try {
            if (t instanceof AnrThrowable) {
                AnrThrowable anrThrowable = (AnrThrowable)t;
                StackTraceConverter converter = new StackTraceConverter();
                StackTraceBuilder stackTraceBuilder = new StackTraceBuilder(converter);
                List<Long> stackList = new ArrayList<>();
                // Only the thread recorded in the report is requested, so the id list always holds
                // exactly one entry.
                stackList.add(anrThrowable.getThread().getId());
                List<StackInfo> stackInfoList = stackTraceBuilder.getStacks(stackList);
                // StackTraceBuilder may return null or an empty list; both fall through to the
                // null return.
                if (stackInfoList != null && stackInfoList.size() > 0) {
                    JSONArray stackArray = new JSONArray();
                    int size = stackInfoList.size();

                    for(int i = 0; i < size; ++i) {
                        JSONObject stackObject = new JSONObject();
                        StackInfo info = stackInfoList.get(i);
                        if (info != null) {
                            if (info.getName() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getName());
                            }

                            if (info.getState() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getState());
                            }

                            if (info.getPriority() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getPriority());
                            }

                            if (info.getCurrent() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getCurrent());
                            }

                            if (info.getId() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getId());
                            }

                            if (info.getCrashed() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getCrashed());
                            }

                            if (info.getErrorInfo() != null) {
                                // Error info goes under its own nested key through putExtraInfo.
                                // That helper writes its object whenever the info is non-null, so
                                // a StackInfo with error info is never dropped by the emptiness
                                // check.
                                putExtraInfo(stackObject, info.getErrorInfo());
                            }

                            if (info.getDaemon() != null) {
                                stackObject.put(NPStringFog.decode(""), info.getDaemon());
                            }

                            if (stackObject.length() > 0) {
                                stackArray.put(stackObject);
                            }
                        }
                    }

                    // An array with no usable stack objects is treated the same as no ANR data.
                    if (stackArray.length() > 0) {
                        return stackArray;
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""), e);
        }

        return null;
    }

    /**
     * Builds a header from a RecordInfo. The device id is always written; each other field is
     * written only when set, and the error count only when positive, so zero is left out. Dates
     * pass through DateUtils.formatDate. The status enum is written as its lower-case name using
     * Locale.ROOT, so the text does not depend on the device locale. Any throwable, including one
     * from a null record, is caught and gives null.
     */
    public static JSONObject buildHeader(Context context, RecordInfo record) {
        try {
            JSONObject headerObj = new JSONObject();
            if (record.getId() != null) {
                headerObj.put(NPStringFog.decode(""), record.getId().toString());
            }

            headerObj.put(NPStringFog.decode(""), DeviceIdManager.getDeviceId(context));
            if (record.getRelease() != null) {
                headerObj.put(NPStringFog.decode(""), record.getRelease());
            }

            Date crashDate = record.getTimestamp();
            if (crashDate != null) {
                headerObj.put(NPStringFog.decode(""), DateUtils.formatDate(crashDate));
            }

            RecordInfo.Status recordType = record.getStatus();
            if (recordType != null) {
                headerObj.put(NPStringFog.decode(""), recordType.name().toLowerCase(Locale.ROOT));
            }

            if (record.getUserId() != null) {
                headerObj.put(NPStringFog.decode(""), record.getUserId());
            }

            int occurs = record.getErrorCount();
            if (occurs > 0) {
                headerObj.put(NPStringFog.decode(""), occurs);
            }

            if (record.getEnvironment() != null) {
                headerObj.put(NPStringFog.decode(""), record.getEnvironment());
            }

            if (record.getStartedAt() != null) {
                headerObj.put(NPStringFog.decode(""), DateUtils.formatDate(record.getStartedAt()));
            }

            return headerObj;
        } catch (Throwable e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""), e);
            return null;
        }
    }

    /**
     * Returns null unless buildEntryArray yields at least one cause, so no report is built for a
     * throwable with no usable data. Otherwise it adds, in order: the wrapped causes, an ANR
     * marker, the ANR stacks, the build time, the device section, the SDK version code, two fixed
     * fields, a new identifier, and the fixed and identity device data.
     */
    public static JSONObject buildReport(Context context, Throwable t) {
        String TAG = NPStringFog.decode("");
        try {
            JSONObject report = new JSONObject();
            JSONArray entryArray = buildEntryArray(context, t);
            if (entryArray != null && entryArray.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                // The TAG string doubles as the key of the array in both this wrapper and the ANR
                // wrapper below.
                jsonObject.put(TAG, entryArray);
                report.put(NPStringFog.decode(""), jsonObject);
                if (t instanceof AnrThrowable) {
                    ErrorInfo errorInfo = ((AnrThrowable)t).getErrorInfo();
                    // The marker is added only for an AnrThrowable whose error type matches one
                    // constant, compared without regard to case.
                    if (errorInfo != null && errorInfo.getType().equalsIgnoreCase(NPStringFog.decode(""))) {
                        report.put(NPStringFog.decode(""), NPStringFog.decode(""));
                    }
                }

                JSONArray anrArray = buildAnrArray(t);
                if (anrArray != null && anrArray.length() > 0) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put(TAG, anrArray);
                    report.put(NPStringFog.decode(""), jsonObject2);
                }

                // The report's own time is the moment of building, not the moment of the failure.
                report.put(NPStringFog.decode(""), DateUtils.formatDate(DateUtils.currentDate()));
                JSONObject deviceObj = new JSONObject();
                // The device section nests three JSON objects from DeviceInfo: time, build and
                // device info.
                deviceObj.put(NPStringFog.decode(""), DeviceInfo.getTimeInfoJson(context));
                deviceObj.put(NPStringFog.decode(""), DeviceInfo.getBuildJson(context));
                deviceObj.put(NPStringFog.decode(""), DeviceInfo.getDeviceInfoJson(context));
                report.put(NPStringFog.decode(""), deviceObj);
                report.put(NPStringFog.decode(""), Integer.toString(InitManager.sdkVersionCode));
                report.put(NPStringFog.decode(""), NPStringFog.decode(""));
                report.put(NPStringFog.decode(""), NPStringFog.decode(""));
                // A new UuidWrapper is made for every report and kept in lastInfo, so buildSdkInfo
                // can send the same identifier afterwards.
                lastInfo = new UuidWrapper();
                report.put(NPStringFog.decode(""), lastInfo.toString());
                report.put(NPStringFog.decode(""), DeviceInfo.getFixedJson());
                report.put(NPStringFog.decode(""), DeviceInfo.getIdentityJson(context));
                return report;
            }
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""), e);
        }

        return null;
    }

    /**
     * Wraps a message in an object with one fixed field plus the message. With a null message,
     * org.json removes that key, so only the fixed field remains.
     */
    public static JSONObject buildMessage(String message) {
        try {
            JSONObject messageObject = new JSONObject();
            messageObject.put(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            messageObject.put(NPStringFog.decode(""), message);
            return messageObject;
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""),
                    e);
            return null;
        }
    }

    /**
     * The identifier from the last buildReport is included only when sendUuid is true and lastInfo
     * is set, so it is skipped before any report has been built. The nested SDK object is filled
     * by ActionManager first and then gets InitManager's version info, which overwrites any value
     * under the same key.
     */
    public static JSONObject buildSdkInfo(boolean sendUuid) {
        try {
            JSONObject sdkObject = new JSONObject();
            if (sendUuid && lastInfo != null) {
                sdkObject.put(NPStringFog.decode(""), lastInfo.toString());
            }

            JSONObject sdkInfo = new JSONObject();
            ActionManager.getInstance().wrapSdkVersionInfo(sdkInfo);
            sdkInfo.put(NPStringFog.decode(""), InitManager.versionInfo);
            sdkObject.put(NPStringFog.decode(""), sdkInfo);
            return sdkObject;
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""), e);
            return null;
        }
    }

    /**
     * Writes an error's type and description into a nested object under one key. The nested object
     * is written even when both are null, so the key can hold an empty object. On a JSON failure,
     * the error is logged and threadObject keeps what was already written.
     */
    private static void putExtraInfo(JSONObject threadObject, ErrorInfo errorInfo) {
        if (errorInfo != null) {
            try {
                JSONObject causeObject = new JSONObject();
                if (errorInfo.getType() != null) {
                    causeObject.put(NPStringFog.decode(""), errorInfo.getType());
                }

                if (errorInfo.getDescription() != null) {
                    causeObject.put(NPStringFog.decode(""), errorInfo.getDescription());
                }

                threadObject.put(NPStringFog.decode(""), causeObject);
            } catch (JSONException e) {
                Logger2.error(NPStringFog.decode(""),
                        NPStringFog.decode(""), e);
            }

        }
    }

    /**
     * Copies each non-null frame field into frameObject. A frame with no fields leaves it empty,
     * and putFrameList then drops it. A JSON failure part way through leaves the fields copied so
     * far.
     */
    private static void putFrameInfo(JSONObject frameObject, StackFrame frame) {
        if (frame != null) {
            try {
                if (frame.getInstructionAddress() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getInstructionAddress());
                }

                if (frame.getFileName() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getFileName());
                }

                if (frame.getFunction() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getFunction());
                }

                if (frame.getInApp() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getInApp());
                }

                if (frame.getLineNumber() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getLineNumber());
                }

                if (frame.getModule() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getModule());
                }

                if (frame.getPackageName() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getPackageName());
                }

                if (frame.getAbsolutePath() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getAbsolutePath());
                }

                if (frame.getColumnNumber() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getColumnNumber());
                }

                if (frame.getContextLine() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getContextLine());
                }

                if (frame.getNative() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getNative());
                }

                if (frame.getPlatform() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getPlatform());
                }

                if (frame.getImageAddress() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getImageAddress());
                }

                if (frame.getSymbolAddress() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getSymbolAddress());
                }

                if (frame.getRawFunction() != null) {
                    frameObject.put(NPStringFog.decode(""), frame.getRawFunction());
                }
            } catch (JSONException e) {
                Logger2.error(NPStringFog.decode(""),
                        NPStringFog.decode(""), e);
            }

        }
    }

    /**
     * Writes a nested frame list only when it has at least one frame: its registers if present,
     * then an array of the non-empty frame objects. If no frame yields a field and there are no
     * registers, the nested object stays empty and nothing is written.
     */
    private static void putFrameList(JSONObject frameObject, StackFrameList frameList) {
        if (frameList != null) {
            try {
                JSONObject frameListObject = new JSONObject();
                // Registers are written only alongside frames, so a list with registers but no
                // frames is left out entirely.
                if (frameList.getFrames() != null && frameList.getFrames().size() > 0) {
                    if (frameList.getRegisters() != null) {
                        frameListObject.put(NPStringFog.decode(""), frameList.getRegisters());
                    }

                    int size = frameList.getFrames().size();
                    JSONArray elementArray = new JSONArray();

                    // Frame order is kept as given, and null or empty frames are skipped without
                    // leaving gaps in the array.
                    for(int i = 0; i < size; ++i) {
                        JSONObject singleFrame = new JSONObject();
                        StackFrame stackFrame = (StackFrame)frameList.getFrames().get(i);
                        if (stackFrame != null) {
                            putFrameInfo(singleFrame, stackFrame);
                            if (singleFrame.length() > 0) {
                                elementArray.put(singleFrame);
                            }
                        }
                    }

                    if (elementArray.length() > 0) {
                        frameListObject.put(NPStringFog.decode(""), elementArray);
                    }
                }

                if (frameListObject.length() > 0) {
                    frameObject.put(NPStringFog.decode(""), frameListObject);
                }
            } catch (JSONException e) {
                Logger2.error(NPStringFog.decode(""),
                        NPStringFog.decode(""), e);
            }

        }
    }

    /**
     * Converts the throwable into its causes. On the first non-null frame whose module maps to a
     * vendor through DeviceInfo.normalizeVendor, it sends one report to ReportManager and returns.
     * Causes without a frame list are skipped, and if no frame maps to a vendor, nothing is sent.
     * Any failure, including one thrown by the conversion, is logged and not rethrown.
     */
    public static void sendAlert(Context ctx, Throwable t) {
        String TAG = NPStringFog.decode("");

        try {
            StackTraceConverter converter = new StackTraceConverter();
            for (ExceptionData exceptionData : (new ThrowableReporter(converter)).convert(t)) {
                // Both the frame list and its frames must be present; otherwise the whole cause is
                // passed over.
                if (exceptionData.getFrameList() != null && exceptionData.getFrameList().getFrames() != null) {
                    List<StackFrame> stackFrameList = exceptionData.getFrameList().getFrames();
                    // Reset for each cause, so the flag reflects only the cause that holds the
                    // matching frame.
                    boolean isAnrCause = false;

                    // Reports only the first frame that maps to a known vendor
                    for(int i = 0; i < stackFrameList.size(); ++i) {
                        StackFrame frame = stackFrameList.get(i);
                        if (frame != null) {
                            // An empty or null result means the frame's module is not tied to a
                            // known vendor, and the search moves to the next frame.
                            String vendor = DeviceInfo.normalizeVendor(frame.getModule());
                            if (!TextUtils.isEmpty(vendor)) {
                                if (exceptionData.getErrorInfo() != null && TextUtils.equals(NPStringFog.decode(""),
                                        exceptionData.getErrorInfo().getType())) {
                                    isAnrCause = true;
                                }

                                // The vendor decides where the alert goes; the flag picks one of
                                // two labels depending on whether the cause's error type matched
                                // the constant above.
                                ReportManager.getInstance().report(ctx, vendor, isAnrCause ? NPStringFog.decode("")
                                        : NPStringFog.decode(""));
                                Logger2.info(TAG, NPStringFog.decode("") + isAnrCause);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }

    }

    /**
     * Turns each cause from ThrowableReporter into a JSON object, in list order, with error info,
     * module, thread id, type, value and frame list when present. Null causes and causes that
     * yield no fields are dropped. An empty result gives null, which makes buildReport return null
     * as well.
     */
    private static JSONArray buildEntryArray(Context context, Throwable t) {
        try {
            StackTraceConverter converter = new StackTraceConverter();
            ThrowableReporter throwableReporter = new ThrowableReporter(converter);
            List<ExceptionData> exceptionDataList = throwableReporter.convert(t);
            // A null or empty cause list falls through to the null return.
            if (exceptionDataList != null && exceptionDataList.size() > 0) {
                JSONArray causeArray = new JSONArray();
                int causeCount = exceptionDataList.size();

                for(int i = 0; i < causeCount; ++i) {
                    JSONObject threadObject = new JSONObject();
                    ExceptionData exceptionData = exceptionDataList.get(i);
                    if (exceptionData != null) {
                        // Error info is written first. Because putExtraInfo writes its nested
                        // object whenever the info is non-null, a cause with error info is never
                        // dropped by the emptiness check below.
                        putExtraInfo(threadObject, exceptionData.getErrorInfo());
                        if (exceptionData.getModule() != null) {
                            threadObject.put(NPStringFog.decode(""), exceptionData.getModule());
                        }

                        if (exceptionData.getThreadId() != null) {
                            threadObject.put(NPStringFog.decode(""), exceptionData.getThreadId());
                        }

                        if (exceptionData.getType() != null) {
                            threadObject.put(NPStringFog.decode(""), exceptionData.getType());
                        }

                        if (exceptionData.getValue() != null) {
                            threadObject.put(NPStringFog.decode(""), exceptionData.getValue());
                        }

                        if (exceptionData.getFrameList() != null) {
                            // Frames are nested under the cause through putFrameList, which adds
                            // nothing for a list without frames.
                            putFrameList(threadObject, exceptionData.getFrameList());
                        }

                        if (threadObject.length() > 0) {
                            causeArray.put(threadObject);
                        }
                    }
                }

                // Callers rely on a non-null result having at least one element; buildReport still
                // checks the length as well.
                if (causeArray.length() > 0) {
                    return causeArray;
                }
            }
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""), e);
        }

        return null;
    }
}
