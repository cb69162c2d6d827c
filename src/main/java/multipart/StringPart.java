package multipart;

/**
 * A text field of a multipart body.
 */
public final class StringPart {
    public final String name;
    public final String value;

    public StringPart(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
