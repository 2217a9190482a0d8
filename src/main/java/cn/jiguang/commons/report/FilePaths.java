/*
 * Resolves absolute paths for files kept in the app's private files directory. Files go into a
 * subdirectory that is created on demand, or directly into the files directory when that
 * subdirectory cannot be made.
 */
package cn.jiguang.commons.report;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;

/**
 * 文件路径管理工具类
 * 提供数据文件的路径拼接和获取功能
 */
public final class FilePaths {

    public static final String SEGMENT_1 = ByteDecoder.decode(new byte[]{});
    public static final String SEGMENT_2 = ByteDecoder.decode(new byte[]{});
    public static final String SEGMENT_3 = ByteDecoder.decode(new byte[]{});
    public static final String SEGMENT_4 = ByteDecoder.decode(new byte[]{});
    public static final String SEGMENT_5 = ByteDecoder.decode(new byte[]{});
    public static final String SEGMENT_6 = ByteDecoder.decode(new byte[]{});
    public static final String SEGMENT_7 = ByteDecoder.decode(new byte[]{});

    /**
     * 获取文件路径
     *
     * @param context     上下文，为空时使用应用上下文
     * @param desFilePath 文件名
     * @return 完整文件路径
     */
    public static String getFilePath(Context context, String desFilePath) {
        // A null context falls back to the application context from AppContext, so callers without
        // a context can still resolve a path.
        Context ctx = (context == null) ? AppContext.get() : context;
        File filesDir = ctx.getFilesDir();
        // The subdirectory name is fixed; mkdirs below creates it, along with any missing parents,
        // on first use.
        File subDir = new File(filesDir, NPStringFog.decode(""));

        // 子目录不存在且创建失败时，直接放在 filesDir 下
        if (!subDir.exists() && !subDir.mkdirs()) {
            return new File(filesDir, desFilePath).getAbsolutePath();
        }

        // 创建实际目标文件
        return new File(subDir, desFilePath).getAbsolutePath();
    }
}
