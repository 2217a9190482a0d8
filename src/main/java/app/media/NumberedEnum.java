package app.media;

/** An enum constant written as its protobuf number. */
public interface NumberedEnum {
    int getNumber();
}
