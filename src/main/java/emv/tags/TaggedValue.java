package emv.tags;

/**
 * A code with its name, as read from the station and line lists.
 */
public class TaggedValue {
    public final Integer code;
    public final String name;

    public TaggedValue(Integer code, String name) {
        this.code = code;
        this.name = name;
    }
}
