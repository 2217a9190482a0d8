/*
 * Reads a text record chosen by process id, splits its content once into a positional field array,
 * and exposes typed getters for fixed positions. The record can travel through a Parcel: the base
 * record state goes first, then the field array, so a copy needs no second read.
 */
package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.util.Locale;

public final class ProcStat extends BaseProcRecord {
    
    public static final Parcelable.Creator<ProcStat> CREATOR = new ProcStatCreator();
    
    private final String[] fields;
    
    private ProcStat(Parcel in) {
        super(in);
        // Must read in the same order that writeToParcel writes: the base record state, then the
        // string array.
        fields = in.createStringArray();
    }
    
    public static ProcStat openStat(int pid) throws IOException {
        Locale locale = Locale.ENGLISH;
        // The path is built from the pid by a_2.m together with two fixed strings. Reading content
        // can throw IOException.
        return new ProcStat(kotlin.collections.unsigned.a_2.m(pid, NPStringFog.decode(""),
                NPStringFog.decode("")));
    }
    
    public ProcStat(Parcel in, byte b) {
        this(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }
    
    private ProcStat(String path) throws IOException {
        super(path);
        // Splitting once here lets each getter index the array directly. A getter whose position
        // is past the array's end throws ArrayIndexOutOfBoundsException.
        fields = content.split(NPStringFog.decode(""));
    }
    
    public String getProcessName() {
        // Removes two fixed substrings from field 1.
        return fields[1].replace(NPStringFog.decode(""), "").replace(NPStringFog.decode(""), "");
    }
    
    public char getState() {
        // Takes the first character of field 2; an empty field throws.
        return fields[2].charAt(0);
    }
    
    public int getMinorFaults() {
        // The numeric getters parse on each call and throw NumberFormatException on non-numeric
        // text.
        return Integer.parseInt(fields[9]);
    }
    
    public long getUserTime() {
        return Long.parseLong(fields[13]);
    }
    
    public long getSystemTime() {
        return Long.parseLong(fields[14]);
    }
    
    public long getChildUserTime() {
        return Long.parseLong(fields[15]);
    }
    
    public long getChildSystemTime() {
        return Long.parseLong(fields[16]);
    }
    
    public long getPriority() {
        return Long.parseLong(fields[17]);
    }
    
    public long getNumThreads() {
        return Long.parseLong(fields[19]);
    }
    
    public long getVirtualMemory() {
        return Long.parseLong(fields[22]);
    }
    
    public long getRssPages() {
        return Long.parseLong(fields[23]);
    }
    
    public int getProcessor() {
        // Index 38 requires at least 39 fields, and getRtPriority at index 39 requires 40.
        return Integer.parseInt(fields[38]);
    }
    
    public int getRtPriority() {
        return Integer.parseInt(fields[39]);
    }
}
