/*
 * Encoder whose static setup, run once when the class loads, builds SchemaMessage descriptions for
 * fields 1 to 3 with SchemaDefault.DEFAULT. encode always throws the exception that
 * SchemaRegistry.unsupported makes for the target.
 */
package app.recharge.parse;

import encoding.ValueEncoder;
import helpers.SchemaRegistry;

public final class UnsupportedCodec2 implements ValueEncoder {
    public static final UnsupportedCodec2 INSTANCE = new UnsupportedCodec2();

    static {
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(1, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(2, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(3, SchemaDefault.DEFAULT)));
    }

    @Override
    public final void encode(Object target, Object args) {
        throw SchemaRegistry.unsupported(target);
    }
}
