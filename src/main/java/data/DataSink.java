package data;

/** A byte sink, as app.ads.RequestManager implements it (nothing writes to it). */
public interface DataSink {
    void write(byte[] bytes);

    void write(byte[] bytes, int offset, int length);

    void flush();
}
