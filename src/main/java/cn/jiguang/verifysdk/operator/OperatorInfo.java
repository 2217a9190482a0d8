package cn.jiguang.verifysdk.operator;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// The carrier operators that this SDK has login providers for (the four that login.VerifyManager.preGetToken asks).
public class OperatorInfo {

    private static final List<String> OPERATORS = Arrays.asList(NPStringFog.decode(""), NPStringFog.decode(""),
            NPStringFog.decode(""), NPStringFog.decode(""));

    public static Iterable<String> getOperators() {
        return OPERATORS;
    }

    // names that configuration rules may use
    public static Set<String> getAvailableNames() {
        return new HashSet<String>(OPERATORS);
    }
}
