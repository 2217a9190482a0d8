/*
 * Holds one app's report fields and its list of ReportInfo components. It turns them into a
 * JSONObject and carries them across a Parcel. String setters store "" for null. The four flags
 * start at -1 and are left out of the JSON while negative. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them.
 */
package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageRecord implements Parcelable {
   private String packageName;
   private String appName;
   private int appStatus;
   private int appType;
   /**
    * flagOne to flagFour use -1 to mean unset. toJson writes a flag only when it is >= 0, so a
    * value of 0 is still emitted.
    */
   private int flagOne;
   private int flagTwo;
   private int flagThree;
   private int flagFour;
   private List<ReportInfo> components;
   /**
    * This Creator is what the Parcel machinery uses to rebuild records, for example when a typed
    * list of PackageRecord is read.
    */
   public static final Creator<PackageRecord> CREATOR = new PackageRecordCreator();

   public PackageRecord() {
      this.packageName = "";
      this.appName = "";
      this.flagOne = -1;
      this.flagTwo = -1;
      this.flagThree = -1;
      this.flagFour = -1;
      this.components = new ArrayList();
   }

   public final void setPackageName(String pkgName) {
      this.packageName = pkgName == null ? "" : pkgName;
   }

   public final void setAppName(String name) {
      this.appName = name == null ? "" : name;
   }

   public final void setAppStatus(int status) {
      this.appStatus = status;
   }

   public final void setAppType(int type) {
      this.appType = type;
   }

   public final void setFlagOne(int flagOne) {
      this.flagOne = flagOne;
   }

   public final void setFlagTwo(int flagTwo) {
      this.flagTwo = flagTwo;
   }

   public final void setFlagThree(int flagThree) {
      this.flagThree = flagThree;
   }

   public final void setFlagFour(int flagFour) {
      this.flagFour = flagFour;
   }

   /**
    * Null entries are dropped here, so components added through this method are never null.
    */
   public final void addComponent(ReportInfo info) {
      if (info != null) {
         this.components.add(info);
      }

   }

   public final JSONObject toJson() throws JSONException {
      JSONObject json = new JSONObject();
      // These null checks are needed because the Parcel constructor assigns readString results
      // directly, and those can be null.
      String pkgName = this.packageName == null ? "" : this.packageName;
      json.put(NPStringFog.decode(""), pkgName);
      String appName = this.appName == null ? "" : this.appName;
      json.put(NPStringFog.decode(""), appName);
      json.put(NPStringFog.decode(""), this.appStatus);
      json.put(NPStringFog.decode(""), this.appType);
      if (this.flagOne >= 0) {
         json.put(NPStringFog.decode(""), this.flagOne);
      }

      if (this.flagTwo >= 0) {
         json.put(NPStringFog.decode(""), this.flagTwo);
      }

      if (this.flagThree >= 0) {
         json.put(NPStringFog.decode(""), this.flagThree);
      }

      if (this.flagFour >= 0) {
         json.put(NPStringFog.decode(""), this.flagFour);
      }

      JSONArray array = new JSONArray();
      // The Parcel constructor can leave components null, so a null list is treated as empty.
      if (this.components != null) {
         Iterator iterator = this.components.iterator();

         while(iterator.hasNext()) {
            ReportInfo info = (ReportInfo)iterator.next();
            if (info != null) {
               JSONObject compJson = info.toJson();
               // A component whose JSON has no keys is skipped. The array itself is always put,
               // even when it is empty.
               if (compJson.length() > 0) {
                  array.put(compJson);
               }
            }
         }
      }

      json.put(NPStringFog.decode(""), array);
      return json;
   }

   /**
    * The defaults set first are overwritten at once by the reads that follow. The read order and
    * types must stay in step with writeToParcel, or every later field is misread.
    */
   public PackageRecord(Parcel in) {
      this.packageName = "";
      this.appName = "";
      this.flagOne = -1;
      this.flagTwo = -1;
      this.flagThree = -1;
      this.flagFour = -1;
      this.packageName = in.readString();
      this.appName = in.readString();
      this.appStatus = in.readInt();
      this.appType = in.readInt();
      this.flagOne = in.readInt();
      this.flagTwo = in.readInt();
      this.flagThree = in.readInt();
      this.flagFour = in.readInt();
      this.components = in.createTypedArrayList(ReportInfo.CREATOR);
   }

   public final int describeContents() {
      return 0;
   }

   /**
    * The write order here is the contract the Parcel constructor depends on. Adding or reordering
    * a field means changing both methods together.
    */
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.packageName);
      dest.writeString(this.appName);
      dest.writeInt(this.appStatus);
      dest.writeInt(this.appType);
      dest.writeInt(this.flagOne);
      dest.writeInt(this.flagTwo);
      dest.writeInt(this.flagThree);
      dest.writeInt(this.flagFour);
      dest.writeTypedList(this.components);
   }
}
