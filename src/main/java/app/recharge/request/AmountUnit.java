/*
 * Units an amount can be counted in. EncodeRequest defaults to NONE.
 */
package app.recharge.request;

public enum AmountUnit {
    TRIPS, CENTS, BONUS, TIME_HOURS, TIME_DAYS, TIME_MONTHS, TIME_YEARS, TIMED_TRIPS, NONE
}
