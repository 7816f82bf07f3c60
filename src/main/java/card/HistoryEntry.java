/*
 * Plain mutable record of one validation. Every field is public and unchecked, so ints start at 0
 * and the strings and date start as null.
 */
package card;

import java.time.LocalDateTime;

/**
 * One entry of the card's validation history.
 */
public class HistoryEntry {
    public String contractName;
    public String operatorName;
    public String stopName;
    public int contractCode;
    public int counter;
    public int device;
    public int operator;
    public int deviceNumber;
    public int inUnits;
    public int outUnits;
    public int purseBonusUse;
    public int stop;
    public int type;
    public int units;
    public int zone;
    public int tripsRemaining;
    public LocalDateTime date;
}
