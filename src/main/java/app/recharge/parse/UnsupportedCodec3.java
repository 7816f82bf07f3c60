package app.recharge.parse;

import encoding.ValueEncoder;
import helpers.SchemaRegistry;

/**
 * encode always throws, whatever the target. The static block builds five field descriptors,
 * numbered 1 to 5, once, when the class loads. Adding a field means adding a matching describe
 * call with the next number.
 */
public final class UnsupportedCodec3 implements ValueEncoder {

    public static final UnsupportedCodec3 INSTANCE = new UnsupportedCodec3();

    static {
        Class<SchemaMessage> x = SchemaMessage.class;
        SchemaDefault i = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x1 = SchemaMessage.class;
        SchemaDefault i1 = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x2 = SchemaMessage.class;
        SchemaDefault i2 = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x3 = SchemaMessage.class;
        SchemaDefault i3 = SchemaDefault.DEFAULT;
        Class<SchemaMessage> x4 = SchemaMessage.class;
        SchemaDefault i4 = SchemaDefault.DEFAULT;
        SchemaRegistry.build(SchemaRegistry.describe(x, new SchemaField(1, i)));
        SchemaRegistry.build(SchemaRegistry.describe(x1, new SchemaField(2, i1)));
        SchemaRegistry.build(SchemaRegistry.describe(x2, new SchemaField(3, i2)));
        SchemaRegistry.build(SchemaRegistry.describe(x3, new SchemaField(4, i3)));
        SchemaRegistry.build(SchemaRegistry.describe(x4, new SchemaField(5, i4)));
    }


    @Override
    public final void encode(Object target, Object args) {
        throw SchemaRegistry.unsupported(target);
    }
}
