package card;

import java.time.LocalDateTime;

/**
 * The contract in one of the card's two slots.
 */
public class PassInfo {
    public int contractCode;
    public int tripsRemaining;
    public String contractName;
    public LocalDateTime startDate;
    public LocalDateTime endDate;
}
