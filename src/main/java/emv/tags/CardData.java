package emv.tags;

import java.util.ArrayList;

/**
 * One card type from the card list, with the codes of the contracts it may hold.
 */
public class CardData {
    public String description;
    public int type;
    public int subType;
    public int owner;
    public int tcet;
    public ArrayList<Integer> contracts;
}
