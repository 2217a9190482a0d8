package cn.jiguang.upload;

import cn.jiguang.crypto.HostRegistry2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

// Encrypts a log file with the app key (the SDK's AES, the key's first 16 characters as IV) before it is uploaded.
public class FileCipher {

    public static void encryptFile(String key, File source, File target) throws Exception {
        byte[] data = Files.readAllBytes(source.toPath());
        byte[] encrypted = HostRegistry2.aesCrypt(data, key, key.substring(0, 16), true);
        OutputStream out = new FileOutputStream(target);
        try {
            out.write(encrypted);
        } finally {
            out.close();
        }
    }
}
