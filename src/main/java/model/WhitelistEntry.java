package model;

/**
 * One row of the whitelist file.
 */
public class WhitelistEntry {
    public String cardId;
    public String description;
    public int profile;
    public int cardType;
    public int cardSubType;
    public int owner;
    public int status;
}
