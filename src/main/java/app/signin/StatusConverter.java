package app.signin;

// The status converter a task call is given (ResultHolderTask reads none of it).
public final class StatusConverter {
}
