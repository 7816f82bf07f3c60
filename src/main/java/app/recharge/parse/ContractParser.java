package app.recharge.parse;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import card.PassInfo;

public abstract class ContractParser {

    /**
     * Each field under its own name; dates are sent as text and a null stays null.
     */
    public static LinkedHashMap<String, Object> toMap(PassInfo info) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("contractCode", info.contractCode);
        map.put("tripsRemaining", info.tripsRemaining);
        map.put("contractName", info.contractName);
        map.put("startDate", ContractParser.text(info.startDate));
        map.put("endDate", ContractParser.text(info.endDate));
        return map;
    }

    private static String text(LocalDateTime date) {
        return date == null ? null : date.toString();
    }
}
