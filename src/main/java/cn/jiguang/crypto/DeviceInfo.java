package cn.jiguang.crypto;

// The two public keys (and their ids) that the report uploader encrypts its strings with (hidden).
public final class DeviceInfo {

    public static final String firstKeyId = ByteStringDecoder.decode(new byte[]{});
    public static final String secondKeyId = ByteStringDecoder.decode(new byte[]{});

    private static final String firstKey = ByteStringDecoder.decode(new byte[]{});
    private static final String secondKey = ByteStringDecoder.decode(new byte[]{});

    private DeviceInfo() {
    }

    public static String getFirstKey() {
        return firstKey;
    }

    public static String getSecondKey() {
        return secondKey;
    }
}
