package model;

import java.time.LocalDateTime;

/**
 * One fare of a contract, with its price and the dates that bound its sale, swap and validity.
 */
public class ContractPeriod {
    public int fare;
    public double price;
    public LocalDateTime startDate;
    public LocalDateTime endDate;
    public LocalDateTime startSwapPeriod;
    public LocalDateTime endSwapPeriod;
    public LocalDateTime startValidity;
    public LocalDateTime endValidity;
}
