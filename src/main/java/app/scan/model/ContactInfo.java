/*
 * Carries fourteen string fields as a protobuf-lite message, each defaulting to the empty string.
 * Construction and layout lookup run through dynamicMethod, which the protobuf runtime calls. The
 * static block creates and registers the one default instance, which both case 5 and
 * getDefaultInstance return. Every getter returns its field unchanged, so an unset field reads as
 * the empty string, and a caller cannot tell it apart from a field that was set to empty.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ContactInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ContactInfo DEFAULT_INSTANCE;
    private int bitField0;
    private String url = "";
    private String address = "";
    private String firstName = "";
    private String jobTitle = "";
    private String lastName = "";
    private String password = "";
    private String organization = "";
    private String phone = "";
    private String ssid = "";
    private String summary = "";
    private String title = "";
    private String email = "";
    private String note = "";
    private String subtitle = "";

    static {
        ContactInfo defaultInstance = new ContactInfo();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration has to happen here, while the class initializes, so the runtime can find
        // the default instance before any message of this type is built.
        registerDefaultInstance(ContactInfo.class, defaultInstance);
    }

    public static ContactInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Always reports initialized, so no runtime check on this message fails for
                // missing values.
                return (byte) 1;
            case 2:
                // The array holds fifteen entries, matching the fifteen instance fields including
                // bitField0, so adding or removing a field means changing this array and the
                // descriptor beside it together.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new ContactInfo();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final String getAddress() {
        return address;
    }

    public final String getJobTitle() {
        return jobTitle;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getEmail() {
        return email;
    }

    public final String getUrl() {
        return url;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getPassword() {
        return password;
    }

    public final String getOrganization() {
        return organization;
    }

    public final String getNote() {
        return note;
    }
}
