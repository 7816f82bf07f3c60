package card;

import java.time.LocalDateTime;
import java.util.ArrayList;

/**
 * What was read from one card: its fields, its two contract slots, the recharge options and the
 * recharge and validation histories.
 */
public class CardResult {
    public String cardName;
    public String message;
    public String statusMessage;
    public String serialNum;
    public String cardNum;
    public int cardOwner;
    public int order;
    public int offset;
    public int size;
    public double purse;
    public LocalDateTime expireDate;
    public PassInfo contract1;
    public PassInfo contract2;
    public ArrayList operations;
    public ArrayList availableRecharges;
    public ArrayList trips;
    public ArrayList validations;

    public String getStatusMessage() {
        return this.statusMessage;
    }
}
