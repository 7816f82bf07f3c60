/*
 * Immutable snapshot of five settings values copied from a SchemaBuilder. Its equals and hashCode
 * are value-based, so bundles built from equal values compare and hash alike.
 */
package app.recharge.parse;

import java.util.Arrays;
import helpers.SchemaBuilder;
import objects.ObjectsUtil;

public final class SettingsBundle {
    public final ContractHeader header;
    public final Boolean enabled;
    public final FareTypeInfo mode;
    public final TimeInfo start;
    public final TimeInfo end;

    /**
     * Each builder field is cast to its declared type. A null passes through, while a value of
     * another type throws ClassCastException here.
     */
    public SettingsBundle(SchemaBuilder builder) {
        this.header = (ContractHeader) builder.header;
        this.enabled = (Boolean) builder.enabled;
        this.mode = (FareTypeInfo) builder.mode;
        this.start = (TimeInfo) builder.start;
        this.end = (TimeInfo) builder.end;
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        }

        if(!(o instanceof SettingsBundle)) {
            return false;
        }

        // Compares the five fields in the same order as hashCode.
        return ObjectsUtil.equal(this.header, ((SettingsBundle)o).header) && ObjectsUtil.equal(this.enabled, ((SettingsBundle)o).enabled) && ObjectsUtil.equal(this.mode, ((SettingsBundle)o).mode) && ObjectsUtil.equal(this.start, ((SettingsBundle)o).start) && ObjectsUtil.equal(this.end, ((SettingsBundle)o).end);
    }

    @Override
    public final int hashCode() {
        // The two null slots are constant, so they change the hash value but never make equal
        // bundles hash differently.
        Object[] values = new Object[]{this.header, null, this.enabled, null, this.mode, this.start, this.end};
        return Arrays.hashCode(values);
    }
}
