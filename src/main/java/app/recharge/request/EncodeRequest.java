package app.recharge.request;

import model.Contract;

/**
 * One recharge option: what is charged to the card and for which contract.
 */
public class EncodeRequest {
    public String contractName;
    public String rechargeName;
    public int jsonTrips;
    public int contractCode;
    public int fare;
    public int num;
    public int tu;
    public int jsonTimeUnits;
    public int jsonTimeUnitsType;
    public int rechargeOptionId;
    public double contractPrice;
    public double emissionPrice;
    public double totalPrice;
    public AmountUnit amountUnit = AmountUnit.NONE;
    public EntryType entryType;
    public Contract contract;
}
