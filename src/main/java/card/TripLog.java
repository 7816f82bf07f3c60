/*
 * Plain mutable record of one recharge. Its public, unchecked fields default to 0, 0.0 or null
 * until they are set.
 */
package card;

import java.time.LocalDateTime;

/**
 * One entry of the card's recharge history.
 */
public class TripLog {
    public String contractName;
    public String chargerCompanyName;
    public int contractCode;
    public int rechargeType;
    public int chargerCompany;
    public int chargerCompanyType;
    public int chargerCompanyId;
    public int paymentMethod;
    public double contractPrice;
    public LocalDateTime date;
}
