/*
 * Marker annotation type that declares no elements, retention or target.
 */
package app.recharge.parse;

public @interface SchemaMessage {
}
