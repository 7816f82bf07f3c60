package app.recharge.parse;

import encoding.ValueEncoder;
import helpers.SchemaRegistry;

/**
 * encode always throws. Only fields 1 and 2 are described here, built once when the class is
 * loaded.
 */
public final class UnsupportedCodec5 implements ValueEncoder {

    public static final UnsupportedCodec5 INSTANCE = new UnsupportedCodec5();

    static {
        Class<SchemaMessage> x = SchemaMessage.class;
        SchemaDefault i = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x1 = SchemaMessage.class;
        SchemaDefault i1 = SchemaDefault.DEFAULT;
        SchemaRegistry.build(SchemaRegistry.describe(x, new SchemaField(1, i)));
        SchemaRegistry.build(SchemaRegistry.describe(x1, new SchemaField(2, i1)));
    }


    @Override
    public final void encode(Object target, Object args) {
        throw SchemaRegistry.unsupported(target);
    }
}
