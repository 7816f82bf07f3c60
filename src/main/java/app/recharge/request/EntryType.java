/*
 * The kinds of card entry that an EncodeRequest can describe.
 */
package app.recharge.request;

public enum EntryType {
    RECHARGE, CHARGE, EMISSION, FARE_CHANGE, EXTENSION, UPGRADE
}
