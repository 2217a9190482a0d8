package cn.jiguang.verifysdk.api;

// The app's look of the login page; the engine only keeps it (the page itself is the carrier SDK's).
public class JVerifyUIConfig {
}
