package app.auth;

import app.connection.ServiceInterface;

import java.util.Set;

// A Play services client whose connection a sign-in host follows (app.config2.MediaFactoryProvider holds it): once
// connected, it is asked for its service with the account accessor and scopes (TaskRunner's kind 7), and dropped with
// a reason when that fails.
public interface AuthListener {
    boolean isAuthenticated();

    void authenticate(ServiceInterface accountAccessor, Set scopes);

    Set getScopes();

    void fail(String reason);
}
