/*
 * Empty class with no fields or methods. The tests share one instance of it.
 */
package app.recharge.parse;

public class ContractHeader {
}
