package app.auth;

import app.connection.ServiceInterface;

import java.util.Set;

// A Play services client whose connection a sign-in host follows (app.config2.MediaFactoryProvider holds it): once
// signed in, it asks its service with the account accessor and the scopes.
public interface AuthListener {
    void authenticate(ServiceInterface accessor, Set scopes);
}
