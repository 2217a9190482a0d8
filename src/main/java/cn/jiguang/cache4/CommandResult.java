/*
 * Immutable pair of an integer result code and a message, returned by HttpSender.postEncrypted;
 * DeviceInfoReporter treats code 0 as success and then parses the message as JSON.
 */
package cn.jiguang.cache4;

import com.solretra.zfdcegdky.np.NPStringFog;

public class CommandResult {

    /**
     * Only a value of 0 makes requestAndApply read the message.
     */
    private final int code;
    private final String message;

    public CommandResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return kotlin.collections.unsigned.a_2.p(new StringBuilder(NPStringFog.decode(""))
                .append(this.code).append(NPStringFog.decode("")), this.message, NPStringFog.decode(""));
    }
}
