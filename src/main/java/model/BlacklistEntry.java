package model;

import java.util.Date;

/**
 * One row of the blacklist file.
 */
public class BlacklistEntry {
    public String cardId;
    public int typeCode;
    public int dateFlag;
    public int actionCode;
    public Date date;
}
