package cn.jiguang.cache3;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;

// Where a dynamic package's file is kept: one folder for the packages, one file for each code, version and digest.
public final class EncryptedFileCache {

    private EncryptedFileCache() {
    }

    public static File getFileForKey(Context context, String digest, int code, int version) {
        File dir = new File(context.getFilesDir(), NPStringFog.decode(""));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, code + NPStringFog.decode("") + version + NPStringFog.decode("") + digest);
    }
}
