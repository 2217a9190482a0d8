package cn.jiguang.crypto;

// The gateway frames' body cipher of algorithm 2: AES with the session key, whose first 16 characters are the IV, as
// HostRegistry2 does it for the other algorithms.
public class ApiConnection {

    public byte[] encrypt(byte[] data, String key) throws Exception {
        return HostRegistry2.aesCrypt(data, key, key.substring(0, 16), true);
    }

    public byte[] decrypt(byte[] data, String key) throws Exception {
        return HostRegistry2.aesCrypt(data, key, key.substring(0, 16), false);
    }
}
