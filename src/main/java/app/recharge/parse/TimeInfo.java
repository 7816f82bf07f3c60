/*
 * Empty class. The tests pass a shared instance as a builder's start.
 */
package app.recharge.parse;

public class TimeInfo {
}
