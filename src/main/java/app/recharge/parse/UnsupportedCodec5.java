/*
 * Encoder whose static setup, run once at class load, builds SchemaMessage descriptions for fields
 * 1 and 2 with SchemaDefault.DEFAULT. encode always throws the exception from
 * SchemaRegistry.unsupported.
 */
package app.recharge.parse;

import encoding.ValueEncoder;
import helpers.SchemaRegistry;

public final class UnsupportedCodec5 implements ValueEncoder {

    public static final UnsupportedCodec5 INSTANCE = new UnsupportedCodec5();

    static {
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(1, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(2, SchemaDefault.DEFAULT)));
    }


    @Override
    public final void encode(Object target, Object args) {
        throw SchemaRegistry.unsupported(target);
    }
}
