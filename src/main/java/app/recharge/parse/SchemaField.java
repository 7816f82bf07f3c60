package app.recharge.parse;

/**
 * One field of an encoder's schema: its tag and how it is encoded.
 */
public class SchemaField {
    public final int tag;
    public final SchemaDefault encoding;

    public SchemaField(int tag, SchemaDefault encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
