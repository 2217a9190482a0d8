package app.auth;

// A Play services client whose connection a sign-in host follows (app.config2.MediaFactoryProvider holds it).
public interface AuthListener {
}
