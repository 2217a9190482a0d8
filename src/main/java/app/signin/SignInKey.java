package app.signin;

// The key under which a sign-in host keeps one client's connection callbacks.
public final class SignInKey {
}
