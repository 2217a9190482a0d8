/*
 * Maps the response codes 0 to 3 to text through a HostRegistry that the static block fills once;
 * getText returns what the registry holds for a code. The names and descriptions arrays are filled
 * at the same time, but getText does not read them.
 */
package cn.jiguang.dns;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Text lookup for the codes 0 to 3.
 */
public final class ResponseCodeText {

    private static HostRegistry table = new HostRegistry(
            NPStringFog.decode(""),
            3
    );
    private static String[] names;
    private static String[] descriptions;

    static {
        names = new String[4];
        descriptions = new String[4];
        table.setCapacity(3);
        table.setOverwrite(true);
        table.put(0, NPStringFog.decode(""));
        table.put(1, NPStringFog.decode(""));
        table.put(2, NPStringFog.decode(""));
        table.put(3, NPStringFog.decode(""));
        names[0] = NPStringFog.decode("");
        names[1] = NPStringFog.decode("");
        names[2] = NPStringFog.decode("");
        names[3] = NPStringFog.decode("");
        descriptions[0] = NPStringFog.decode("");
        descriptions[1] = NPStringFog.decode("");
        descriptions[2] = NPStringFog.decode("");
        // The fourth description reuses the fourth name's text.
        descriptions[3] = names[3];
    }

    /**
     * What this returns for a code outside 0 to 3 depends on HostRegistry.get.
     */
    public static String getText(int code) {
        return table.get(code);
    }

}
