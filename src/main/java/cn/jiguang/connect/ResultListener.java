package cn.jiguang.connect;

// Told the first result that a TimedExecutor's tasks produce.
public interface ResultListener<T> {

    void onResult(T result);
}
