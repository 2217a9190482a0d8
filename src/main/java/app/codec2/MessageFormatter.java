/*
 * Builds a message by putting the arguments' text in place of successive two-character
 * placeholders in a template. Each argument is first converted to a string in place; a null gets
 * fixed text, and a toString() that throws is logged at WARNING and replaced by text naming the
 * class, identity hash and exception class. Arguments left over once the placeholders run out are
 * appended after the template in brackets.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String format(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String text;
            if (arg == null) {
                text = NPStringFog.decode("");
            } else {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    // a failing toString() is logged and replaced by a description of the object
                    String objectId = arg.getClass().getName() + NPStringFog.decode("") + Integer.toHexString(System.identityHashCode(arg));
                    Logger logger = Logger.getLogger(NPStringFog.decode(""));
                    String sourceMethod = NPStringFog.decode("");
                    String logMessage = NPStringFog.decode("").concat(objectId);
                    logger.logp(Level.WARNING, NPStringFog.decode(""), sourceMethod, logMessage, e);
                    text = NPStringFog.decode("") + objectId + NPStringFog.decode("") + e.getClass().getName() + NPStringFog.decode("");
                }
            }
            // The caller's args array is overwritten with the converted strings.
            args[i] = text;
        }
        // Capacity guess of template length plus 16 per argument, so a 20-character template with
        // 2 arguments starts at 52.
        int length = template.length() + (args.length * 16);
        StringBuilder sb = new StringBuilder(length);
        int start = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            // Searching from start keeps placeholders in order; a -1 result ends the loop and
            // leaves any remaining arguments for the bracketed tail.
            int placeholder = template.indexOf(NPStringFog.decode(""), start);
            if (placeholder == -1) {
                break;
            }
            sb.append(template, start, placeholder);
            sb.append(args[argIndex]);
            // Skips the two placeholder characters so the next search and copy begin just after
            // them.
            start = placeholder + 2;
            argIndex++;
        }
        // Copies the rest of the template, including any placeholders that had no argument left.
        sb.append(template, start, template.length());
        // arguments without a placeholder are appended in brackets
        if (argIndex < args.length) {
            sb.append(NPStringFog.decode(""));
            sb.append(args[argIndex]);
            // Each further leftover argument is preceded by the separator text.
            for (int next = argIndex + 1; next < args.length; next++) {
                sb.append(NPStringFog.decode(""));
                sb.append(args[next]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
