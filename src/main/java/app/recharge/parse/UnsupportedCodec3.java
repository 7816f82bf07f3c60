/*
 * Encoder whose static setup, run once when the class loads, builds SchemaMessage descriptions for
 * fields 1 to 5 with SchemaDefault.DEFAULT. encode always throws the exception that
 * SchemaRegistry.unsupported makes for the target.
 */
package app.recharge.parse;

import encoding.ValueEncoder;
import helpers.SchemaRegistry;

public final class UnsupportedCodec3 implements ValueEncoder {

    public static final UnsupportedCodec3 INSTANCE = new UnsupportedCodec3();

    static {
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(1, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(2, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(3, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(4, SchemaDefault.DEFAULT)));
        SchemaRegistry.build(SchemaRegistry.describe(SchemaMessage.class, new SchemaField(5, SchemaDefault.DEFAULT)));
    }


    @Override
    public final void encode(Object target, Object args) {
        // Reaching INSTANCE already triggers the setup above, so even an encoder that is never
        // called runs those five builds.
        throw SchemaRegistry.unsupported(target);
    }
}
