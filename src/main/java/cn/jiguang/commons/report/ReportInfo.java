/*
 * A mutable report record with two serialized forms. toJson builds the upload object and leaves
 * out optional keys whose values are at their "unset" sentinels. The Parcel form carries every
 * field in a fixed order. The sentinels differ per field: errorCode uses Integer.MIN_VALUE; the
 * scene fields and priority use -1; displayType, sortOrder and the strings use 0 or empty. Setters
 * turn null strings into "", but reading from a Parcel can bring null back.
 */
package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.jiguang.commons.a.r_2;
import cn.jiguang.commons.a.t_2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报信息
 */
public final class ReportInfo implements Parcelable {
    public static final Creator<ReportInfo> CREATOR = new ReportInfoCreator();
    
    /**
     * 数据源
     */
    private int sourceType;
    
    /**
     * 信息标题
     */
    private String title = "";
    
    /**
     * 信息内容
     */
    private String content = "";
    
    /**
     * 重试次数
     */
    private int retryCount;
    
    /**
     * 耗时
     */
    private int durationSeconds;
    
    /**
     * 显示类型
     */
    private int displayType;
    
    /**
     * 标签列表
     */
    private List<String> tags;
    
    /**
     * 富媒体信息
     */
    private r_2 richInfo;
    
    /**
     * 排序优先级
     */
    private int sortOrder;
    
    /**
     * 错误代码
     */
    private int errorCode = Integer.MIN_VALUE;
    
    /**
     * 错误信息
     */
    private String errorMessage = "";
    
    /**
     * 场景类型
     */
    private int sceneType = -1;
    
    /**
     * 场景优先级
     */
    private int scenePriority = -1;
    
    /**
     * 场景码
     */
    private int sceneCode = -1;
    
    /**
     * 扩展信息
     */
    private String extraInfo = "";
    
    /**
     * 次扩展信息
     */
    private String subExtra = "";
    
    /**
     * 优先级
     */
    private int priority = -1;
    
    /**
     * 标识集合
     */
    private List<Integer> groupIds;
    
    /**
     * 开始时间戳
     */
    private int startTime;
    
    /**
     * 结束时间戳
     */
    private int endTime;
    
    /**
     * 动作信息（可选）
     */
    private t_2 actionInfo;
    
    /**
     * Both lists are created here so addTag works on a new instance. setGroupIds or the Parcel
     * constructor can later replace them.
     */
    public ReportInfo() {
        tags = new ArrayList<>();
        groupIds = new ArrayList<>();
    }
    
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // These seven keys are always written, and a null title or content becomes "".
        json.put(NPStringFog.decode(""), sourceType);
        json.put(NPStringFog.decode(""), startTime);
        json.put(NPStringFog.decode(""), endTime);
        json.put(NPStringFog.decode(""), title == null ? "" : title);
        json.put(NPStringFog.decode(""), content == null ? "" : content);
        json.put(NPStringFog.decode(""), retryCount);
        json.put(NPStringFog.decode(""), durationSeconds);
        JSONArray tagsArray = new JSONArray();
        if (tags != null) {
            for (String tag : tags) {
                // Null and empty tags are dropped, and a null list gives an empty array.
                if (!TextUtils.isEmpty(tag)) {
                    tagsArray.put(tag);
                }
            }
        }
        json.put(NPStringFog.decode(""), tagsArray);
        // Only positive values are written, so 0 and negatives are omitted.
        if (displayType > 0) {
            json.put(NPStringFog.decode(""), displayType);
        }
        // Integer.MIN_VALUE means unset, so an explicit 0 is written.
        if (errorCode != Integer.MIN_VALUE) {
            json.put(NPStringFog.decode(""), errorCode);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            json.put(NPStringFog.decode(""), errorMessage);
        }
        // Any non-zero value is written, including negatives.
        if (sortOrder != 0) {
            json.put(NPStringFog.decode(""), sortOrder);
        }
        // Written when it is 0 or more; the default -1 is omitted. The same rule applies to
        // scenePriority and sceneCode.
        if (sceneType >= 0) {
            json.put(NPStringFog.decode(""), sceneType);
        }
        if (scenePriority >= 0) {
            json.put(NPStringFog.decode(""), scenePriority);
        }
        if (sceneCode >= 0) {
            json.put(NPStringFog.decode(""), sceneCode);
        }
        // Omitted when empty or equal to either of two fixed strings.
        if (!TextUtils.isEmpty(extraInfo)
                && !NPStringFog.decode("").equals(extraInfo)
                && !NPStringFog.decode("").equals(extraInfo)) {
            json.put(NPStringFog.decode(""), extraInfo);
        }
        if (!TextUtils.isEmpty(subExtra)) {
            json.put(NPStringFog.decode(""), subExtra);
        }
        // Unlike the scene fields, 0 is omitted here; only positive values are written.
        if (priority > 0) {
            json.put(NPStringFog.decode(""), priority);
        }
        // The key is left out for a null or empty list.
        if (groupIds != null && !groupIds.isEmpty()) {
            JSONArray groupArray = new JSONArray();
            for (Integer groupId : groupIds) {
                groupArray.put(groupId);
            }
            json.put(NPStringFog.decode(""), groupArray);
        }
        if (richInfo != null) {
            // The rich and action objects contribute whatever their a() methods return, and they
            // are omitted when null.
            json.put(NPStringFog.decode(""), richInfo.a());
        }
        if (actionInfo != null) {
            json.put(NPStringFog.decode(""), actionInfo.a());
        }
        return json;
    }
    
    public int getStartTime() {
        return startTime;
    }
    
    public int getEndTime() {
        return endTime;
    }
    
    public String getContent() {
        return content;
    }
    
    public int getRetryCount() {
        return retryCount;
    }
    
    public int getDurationSeconds() {
        return durationSeconds;
    }
    
    public List<String> getTags() {
        return tags;
    }
    
    public r_2 getRichInfo() {
        return richInfo;
    }
    
    public t_2 getActionInfo() {
        return actionInfo;
    }
    
    public int getDisplayType() {
        return displayType;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }
    
    /**
     * The read order must match writeToParcel exactly. Strings written as null come back null
     * here, bypassing the setters' "" normalization.
     */
    public ReportInfo(Parcel in) {
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.retryCount = in.readInt();
        this.durationSeconds = in.readInt();
        this.tags = in.createStringArrayList();
        // Each nested parcelable is read with its own class's loader.
        this.richInfo = in.readParcelable(r_2.class.getClassLoader());
        this.actionInfo = in.readParcelable(t_2.class.getClassLoader());
        this.sourceType = in.readInt();
        this.displayType = in.readInt();
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
        this.sortOrder = in.readInt();
        this.sceneType = in.readInt();
        this.scenePriority = in.readInt();
        this.sceneCode = in.readInt();
        this.extraInfo = in.readString();
        this.subExtra = in.readString();
        this.priority = in.readInt();
        this.groupIds = new ArrayList<>();
        // groupIds always becomes a new list filled from the parcel.
        in.readList(this.groupIds, Integer.class.getClassLoader());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must stay in step with ReportInfo(Parcel); reordering either side shifts
        // every later field.
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.retryCount);
        dest.writeInt(this.durationSeconds);
        dest.writeStringList(this.tags);
        dest.writeParcelable(richInfo, flags);
        dest.writeParcelable(this.actionInfo, flags);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.displayType);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.sceneType);
        dest.writeInt(this.scenePriority);
        dest.writeInt(this.sceneCode);
        dest.writeString(this.extraInfo);
        dest.writeString(this.subExtra);
        dest.writeInt(this.priority);
        dest.writeList(this.groupIds);
    }
    
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
    
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
    
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    
    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
    
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
    
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
    
    public void setScenePriority(int scenePriority) {
        this.scenePriority = scenePriority;
    }
    
    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public void setRichInfo(r_2 richInfo) {
        this.richInfo = richInfo;
    }
    
    public void setContent(String content) {
        // Null is stored as "", and toJson relies on the same normalization for title and content.
        this.content = content == null ? "" : content;
    }
    
    public void addTag(final String tag) {
        // Null and empty tags are ignored. This method assumes tags is non-null.
        if (tag != null && !tag.isEmpty()) {
            tags.add(tag);
        }
    }
    
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }
    
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo == null ? "" : extraInfo;
    }
    
    public void setSubExtra(String subExtra) {
        this.subExtra = subExtra == null ? "" : subExtra;
    }
    
    public void setActionInfo(t_2 actionInfo) {
        this.actionInfo = actionInfo;
    }
    
    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }
    
    /**
     * 设置多个标志位
     */
    public void setGroupIds(List<Integer> groupIds) {
        // Keeps the caller's list by reference, so later changes to it show up in toJson. A null
        // list makes toJson leave the key out.
        this.groupIds = groupIds;
    }
    
    public int getSortOrder() {
        return sortOrder;
    }
    
    public int getSceneType() {
        return sceneType;
    }
    
    public int getScenePriority() {
        return scenePriority;
    }
    
    public int getSceneCode() {
        return sceneCode;
    }
    
    public String getExtraInfo() {
        return extraInfo;
    }
    
    public String getSubExtra() {
        return subExtra;
    }
    
    public int getPriority() {
        return priority;
    }
    
    public List<Integer> getGroupIds() {
        return groupIds;
    }
}
