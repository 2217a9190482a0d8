/*
 * Declares relative directory paths as interface constants. Each one is baseDir, which ends with
 * the platform file separator, followed by a name. The values are computed once, when the
 * interface is initialized.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;

public interface PathConstants {
    /**
     * File.separator makes the join match the platform the code runs on.
     */
    String baseDir = (NPStringFog.decode("") + File.separator);
    String archiveDir = (baseDir + NPStringFog.decode(""));
    String backupDir = (baseDir + NPStringFog.decode(""));
    String cacheDir = (baseDir + NPStringFog.decode(""));
    String configDir = (baseDir + NPStringFog.decode(""));
    String databaseDir = (baseDir + NPStringFog.decode(""));
    String dataDir = (baseDir + NPStringFog.decode(""));
    String downloadDir = (baseDir + NPStringFog.decode(""));
    String exportDir = (baseDir + NPStringFog.decode(""));
    String imageDir = (baseDir + NPStringFog.decode(""));
    String logDir = (baseDir + NPStringFog.decode(""));
    String pluginDir = (baseDir + NPStringFog.decode(""));
    String reportDir = (baseDir + NPStringFog.decode(""));
    String tempDir = (baseDir + NPStringFog.decode(""));
    String tempFileDir = (baseDir + NPStringFog.decode(""));
}
