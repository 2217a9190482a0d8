package cn.jiguang.verifysdk.operator.state;

// Whether an operator login is enabled; the engine clears it when it is created.
public class OperatorState {
    public static boolean enabled;
}
