package app.media;

/** Message with seven fields, written by {@link RecordEncoder}. */
public final class RecordModel {
    public Object field1;
    public Object field2;
    public Object field3;
    public Object field4;
    public Object field5;
    public Object field6;
    public Object field7;
}
