package model;

import java.util.Date;

/**
 * One row of the GL list file.
 */
public class FareEntry {
    public String cardId;
    public String description;
    public String detail;
    public int typeCode;
    public int statusCode;
    public int amount;
    public boolean dated;
    public Date date;
}
