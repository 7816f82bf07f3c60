package app.recharge.parse;

import encoding.ValueEncoder;
import helpers.SchemaRegistry;

/**
 * encode always throws, whatever the target. The static block builds descriptors for fields 1 to 3
 * once, when the class is loaded.
 */
public final class UnsupportedCodec4 implements ValueEncoder {
    public static final UnsupportedCodec4 INSTANCE = new UnsupportedCodec4();

    static {
        Class<SchemaMessage> x = SchemaMessage.class;
        SchemaDefault i = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x1 = SchemaMessage.class;
        SchemaDefault i1 = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x2 = SchemaMessage.class;
        SchemaDefault i2 = SchemaDefault.DEFAULT;
        SchemaRegistry.build(SchemaRegistry.describe(x, new SchemaField(1, i)));
        SchemaRegistry.build(SchemaRegistry.describe(x1, new SchemaField(2, i1)));
        SchemaRegistry.build(SchemaRegistry.describe(x2, new SchemaField(3, i2)));
    }

    @Override
    public final void encode(Object target, Object args) {
        throw SchemaRegistry.unsupported(target);
    }
}
