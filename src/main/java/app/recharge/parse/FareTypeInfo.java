/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.recharge.parse;

public class FareTypeInfo {
}
