package app.auth2;

// The listener of a China Mobile client request sent over the cellular network: it hears the request's end, a code
// and a text (102508 when the network can't be had).
public interface CellularRequestListener {
    void complete(int code, String message);
}
