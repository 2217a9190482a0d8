package cn.jiguang.store;

// The decoded value of a SafeFileCache file, kept in memory (ConfigCache keeps its current Entry here). ConfigCache
// reads and writes the file itself; the parser type has no members, so nothing here decodes the file.
public class CachedValue<T> {

    public interface ValueParser<T> {
    }

    private volatile T value;

    public CachedValue(SafeFileCache file, ValueParser<T> parser) {
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
