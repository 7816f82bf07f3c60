package model;

import java.util.ArrayList;

/**
 * One contract definition as read from the contract list. The lists stay null until a parser or
 * mapper sets them.
 */
public class Contract {
    public int tripsPerContract;
    public int timeUnits;
    public int code;
    public int owner;
    public int area;
    public int usesPurse;
    public int hourlyValidity;
    public int dailyValidity;
    public int fareType;
    public int priority;
    public int operators;
    public int operatorBit;
    public int operatorValidity;
    public int infoType;
    public int zones;
    public int timeUnitType;
    public int externalTransfer;
    public int transfer;
    public int transferTime;
    public int automaticRenovation;
    public int extraCheck;
    public int extraZone;
    public int useTripCounter;
    public int addingTrips;
    public int maxBalance;
    public int quirk;
    public String name;
    public ArrayList<Integer> allowedUpgrades;
    public ArrayList<Integer> compatibleWith;
    public ArrayList<ContractPeriod> fares;
    public ArrayList<Double> recharges;
}
