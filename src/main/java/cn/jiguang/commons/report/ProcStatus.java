/*
 * Reads a text record chosen by process id and pulls one integer out of it by scanning its lines
 * for a fixed prefix. The class has no fields of its own, so the Parcel form holds only the base
 * record state.
 */
package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.util.Locale;

public final class ProcStatus extends BaseProcRecord {
    
    public static final Parcelable.Creator<ProcStatus> CREATOR = new ProcStatusCreator();
    
    private ProcStatus(Parcel in) {
        super(in);
    }
    
    /**
     * Takes the first line that starts with SEP+FIELD_NAME, trims the text after that prefix,
     * splits it and parses the first token. If no line matches, value stays null and the resulting
     * NullPointerException is caught, as is any parse error. Both cases return -1, which cannot be
     * told apart from a real value of -1.
     */
    public int readIntField() {
        try {
            final String FIELD_NAME = NPStringFog.decode("");
            final String SEP = NPStringFog.decode("");
            
            String value = null;
            for (String line : content.split(NPStringFog.decode(""))) {
                if (line.startsWith(SEP + FIELD_NAME)) {
                    value = line.split(SEP + FIELD_NAME)[1].trim();
                    break;
                }
            }
            
            String[] valueArr = value.split(NPStringFog.decode(""));
            return Integer.parseInt(valueArr[0]);
        } catch (Throwable e) {
            return -1;
        }
    }
    
    public ProcStatus(Parcel in, byte b) {
        this(in);
    }
    
    /*********************************************************************
     *  api
     ********************************************************************/
    public static ProcStatus openStatus(int pid) throws IOException {
        Locale locale = Locale.ENGLISH;
        // The path is built from the pid by a_2.m with two fixed strings. Reading content can
        // throw IOException.
        return new ProcStatus(kotlin.collections.unsigned.a_2.m(pid, NPStringFog.decode(""),
                NPStringFog.decode("")));
    }

    private ProcStatus(String path) throws IOException {
        super(path);
    }
}
