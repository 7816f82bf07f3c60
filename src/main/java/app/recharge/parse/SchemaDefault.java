/*
 * Enum with a single constant, which SchemaField stores as a field's encoding.
 */
package app.recharge.parse;

public enum SchemaDefault {
    DEFAULT
}
