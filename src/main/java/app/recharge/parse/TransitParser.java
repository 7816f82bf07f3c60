/*
 * Turns text into model lists. JSON array text becomes CardData and Contract objects, and
 * semicolon-separated lines become BlacklistEntry, FareEntry, WhitelistEntry, CompanyData and
 * TaggedValue objects. parseContracts expands each JSON object through parseContract, which fills
 * fare periods through parseFares and parseDate and fills integer lists through parseIntList.
 * Failures inside the parsing loops are caught, and the method returns what it collected up to
 * that point, so one bad record can quietly shorten a list.
 */
package app.recharge.parse;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import model.BlacklistEntry;
import model.Contract;
import model.ContractPeriod;
import model.FareEntry;
import model.WhitelistEntry;
import util.CardUtils;
import emv.tags.CardData;
import emv.tags.CompanyData;
import emv.tags.TaggedValue;

public abstract class TransitParser {

    /**
     * Error paths check this for null. parseBl, parseCards, parseGl and parseWl call verbose on it
     * directly, and parseContracts does the same for a null source, so it must be assigned before
     * those run.
     */
    public static Logger log;

    /**
     * An id of -1 reads tripsPerContract and timeUnits as plain ints, and any other id reads that
     * element of the array, falling back to the plain int. For tripsPerContract [10, 20],
     * timeUnits 30 and id 1, trips is 20 and timeUnits is 30, because getJSONArray throws on 30.
     */
    public static Contract parseContract(JSONObject o, int id) throws JSONException {
        Contract contract = new Contract();
        // These reads sit outside the try below, so a missing key, or a fallback that also fails,
        // throws JSONException out of this method.
        if(id == -1) {
            contract.tripsPerContract = o.getInt("tripsPerContract");
            contract.timeUnits = o.getInt("timeUnits");
        }
        else {
            try {
                contract.tripsPerContract = o.getJSONArray("tripsPerContract").getInt(id);
            }
            catch(Exception e0) {
                contract.tripsPerContract = o.getInt("tripsPerContract");
            }

            try {
                contract.timeUnits = o.getJSONArray("timeUnits").getInt(id);
            }
            catch(Exception e) {
                contract.timeUnits = o.getInt("timeUnits");
            }
        }

        // From here on, any failure (for example a missing name, code, owner, area, operators,
        // zones, timeUnitType or maxBalance) stops filling, and a failure up to maxBalance leaves
        // the lists below uncreated.
        try {
            contract.name = o.getString("name");
            contract.code = o.getInt("code");
            contract.owner = o.getInt("owner");
            contract.area = o.getInt("area");
            // An absent optional key keeps Contract's default. A key that is present but holds
            // JSON null still reaches getInt, which throws and stops filling.
            if(o.has("usesPurse")) {
                contract.usesPurse = o.getInt("usesPurse");
            }

            if(o.has("hourlyValidity")) {
                contract.hourlyValidity = o.getInt("hourlyValidity");
            }

            if(o.has("dailyValidity")) {
                contract.dailyValidity = o.getInt("dailyValidity");
            }

            if(o.has("fareType")) {
                contract.fareType = o.getInt("fareType");
            }

            if(o.has("priority")) {
                contract.priority = o.getInt("priority");
            }

            contract.operators = o.getInt("operators");
            if(o.has("operatorBit")) {
                contract.operatorBit = o.getInt("operatorBit");
            }

            if(o.has("operatorValidity")) {
                contract.operatorValidity = o.getInt("operatorValidity");
            }

            if(o.has("infoType")) {
                contract.infoType = o.getInt("infoType");
            }

            contract.zones = o.getInt("zones");
            contract.timeUnitType = o.getInt("timeUnitType");
            if(o.has("externalTransfer")) {
                contract.externalTransfer = o.getInt("externalTransfer");
            }

            if(o.has("transfer")) {
                contract.transfer = o.getInt("transfer");
            }

            if(o.has("transferTime")) {
                contract.transferTime = o.getInt("transferTime");
            }

            if(o.has("automaticRenovation")) {
                contract.automaticRenovation = o.getInt("automaticRenovation");
            }

            if(o.has("extraCheck")) {
                contract.extraCheck = o.getInt("extraCheck");
            }

            if(o.has("extraZone")) {
                contract.extraZone = o.getInt("extraZone");
            }

            if(o.has("useTripCounter")) {
                contract.useTripCounter = o.getInt("useTripCounter");
            }

            if(o.has("addingTrips")) {
                contract.addingTrips = o.getInt("addingTrips");
            }

            contract.maxBalance = o.getInt("maxBalance");
            contract.allowedUpgrades = new ArrayList();
            contract.compatibleWith = new ArrayList();
            // A missing or non-int quirk is ignored, and filling goes on.
            try {
                contract.quirk = o.getInt("quirk");
            }
            catch(Exception ignored) {
            }

            // parseIntList catches its own errors, so a bad list only shortens that list.
            TransitParser.parseIntList(o, contract.allowedUpgrades, "allowedUpgrades");
            TransitParser.parseIntList(o, contract.compatibleWith, "compatibleWith");
            contract.fares = new ArrayList();
            contract.recharges = new ArrayList();
            if(o.has("fares")) {
                // The same id is passed down so each fare takes its price from the matching index.
                TransitParser.parseFares(o.getJSONArray("fares"), contract.fares, id);
            }

            if(o.has("recharges")) {
                JSONArray recharges = o.getJSONArray("recharges");
                // A non-numeric element stops the loop, and the recharges read before it stay.
                try {
                    for(int i = 0; i < recharges.length(); ++i) {
                        contract.recharges.add(recharges.getDouble(i));
                    }
                }
                catch(Exception e1) {
                    Logger log = TransitParser.log;
                    if(log != null) {
                        log.error("a", "failed to fill recharges", e1);
                    }
                }
            }
        }
        catch(Exception e) {
            // This path prints the stack trace instead of using log, and it returns the partly
            // filled contract just as success does.
            e.printStackTrace();
            return contract;
        }

        return contract;
    }

    /**
     * Returns null without logging when the key is missing or JSON null, since isNull covers both
     * cases. A value that CardUtils.parseDateTime rejects is logged and also gives null.
     */
    public static LocalDateTime parseDate(JSONObject o, String key) {
        try {
            if(o.isNull(key)) {
                return null;
            }

            return CardUtils.parseDateTime(o.getString(key));
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "failed to parse date", ex);
            }

            return null;
        }
    }

    /**
     * Each kept line has at least 8 semicolon-separated fields: 0 is the card id, 2 the type code,
     * 3 the date flag, 4 the date and 5 the action code.
     */
    public static ArrayList parseBl(String str) {
        TransitParser.log.verbose("a", "LISTAS - Parse BL");
        ArrayList blList = new ArrayList();
        try {
            // hasNext looks for a token, so trailing blank lines end the loop, and a blank line in
            // the middle splits to one field and is skipped.
            Scanner blScanner = new Scanner(str);
            while(blScanner.hasNext()) {
                String s = blScanner.nextLine();
                String[] blLineValues = s.split(";");
                // split drops trailing empty fields, so a line whose last fields are blank counts
                // fewer than 8 and is skipped.
                if(blLineValues.length >= 8) {
                    BlacklistEntry blEntry = new BlacklistEntry();
                    blEntry.cardId = blLineValues[0];
                    // A non-numeric type, flag or action code throws to the outer catch, which
                    // ends the whole parse and keeps the entries already added.
                    blEntry.typeCode = Integer.parseInt(blLineValues[2]);
                    blEntry.dateFlag = Integer.parseInt(blLineValues[3]);
                    blEntry.actionCode = Integer.parseInt(blLineValues[5]);
                    // For ABC;x;4;0;;7;a;b the flag is 0, so the empty date field is never parsed.
                    // A non-zero flag with a bad yyyy/MM/dd value leaves date unset but keeps the
                    // entry.
                    if(blEntry.dateFlag != 0) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                        try {
                            blEntry.date = sdf1.parse(blLineValues[4]);
                        }
                        catch(Exception ignored) {
                        }
                    }

                    blList.add(blEntry);
                }
            }

            blScanner.close();
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing BL", ex);
            }
        }

        TransitParser.log.verbose("a", "LISTAS - Parsed BL: " + blList.size());
        return blList;
    }

    /**
     * An id of -1 reads a single price, and any other value indexes the price array. The
     * first bad fare stops the loop, and the periods already added stay in target.
     */
    public static void parseFares(JSONArray fares, ArrayList target, int id) {
        try {
            for(int i = 0; i < fares.length(); ++i) {
                JSONObject fare = (JSONObject)fares.get(i);
                ContractPeriod period = new ContractPeriod();
                period.fare = fare.getInt("fare");
                if(id == -1) {
                    period.price = fare.getDouble("price");
                }
                else {
                    period.price = fare.getJSONArray("price").getDouble(id);
                }

                period.startDate = TransitParser.parseDate(fare, "startDate");
                // A parseable endDate is moved 23 hours later, so one parsed as 00:00 ends at
                // 23:00 that day. A missing or bad endDate leaves it unset.
                if(TransitParser.parseDate(fare, "endDate") != null) {
                    period.endDate = TransitParser.parseDate(fare, "endDate").plusHours(23L);
                }

                period.startSwapPeriod = TransitParser.parseDate(fare, "startSwapPeriod");
                period.endSwapPeriod = TransitParser.parseDate(fare, "endSwapPeriod");
                period.startValidity = TransitParser.parseDate(fare, "startValidity");
                period.endValidity = TransitParser.parseDate(fare, "endValidity");
                target.add(period);
            }
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "failed to fill fares", ex);
            }
        }
    }

    /**
     * Appends to target, and a missing or null key leaves it unchanged. An element that is not an
     * Integer, such as 1.5 or "3", stops the loop, and the elements before it are kept.
     */
    public static void parseIntList(JSONObject o, ArrayList target, String key) {
        try {
            if(!o.isNull(key)) {
                JSONArray items = o.getJSONArray(key);
                for(int i = 0; i < items.length(); ++i) {
                    // A number beyond int range is held as a Long, so it also fails this cast.
                    target.add((Integer)items.get(i));
                }
            }
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Failed to load JSON List", ex);
            }
        }
    }

    /**
     * Each card needs description, plus type, subType, owner, perso and tcet as ints, and
     * emissionPrice must be numeric when it is not null. The first card that breaks this ends the
     * parse, and the cards before it are returned.
     */
    public static ArrayList parseCards(String source) {
        TransitParser.log.verbose("a", "LISTAS - ParseCardsFormString");
        ArrayList results = new ArrayList();
        if(source == null) {
            TransitParser.log.verbose("a", "Attemp to load null String at parseCardsFromString()");
            return results;
        }

        try {
            // Text that is not a JSON array throws here and gives an empty list.
            JSONArray items = new JSONArray(source);
            int len = items.length();
            int index = 0;
            while (index < len) {
                JSONObject item = (JSONObject) items.get(index);
                CardData card = new CardData();
                card.description = item.getString("description");
                card.type = item.getInt("type");
                card.subType = item.getInt("subType");
                card.owner = item.getInt("owner");
                item.getInt("perso");
                card.tcet = item.getInt("tcet");
                if(!item.isNull("emissionPrice")) {
                    item.getDouble("emissionPrice");
                }

                card.contracts = new ArrayList();
                // A missing or null contracts key leaves this list empty without failing the card.
                parseIntList(item, card.contracts, "contracts");
                results.add(card);
                ++index;
            }
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing cards", ex);
            }
        }

        TransitParser.log.verbose("a", "LISTAS - Parsed cards: " + results.size());
        return results;
    }

    /**
     * Each object must carry usesPurse, tripsPerContract and timeUnits, because get throws on a
     * missing key, and that ends the whole parse while keeping the contracts already built.
     */
    public static ArrayList parseContracts(String source) {
        ArrayList ret = new ArrayList();
        if(source == null) {
            TransitParser.log.verbose("a", "Attemp to load null String at parseContractsFromString()");
            return ret;
        }

        try {
            JSONArray jcont = new JSONArray(source);
            int len = jcont.length();
            int index = 0;
            while (index < len) {
                JSONObject oCont = (JSONObject) jcont.get(index);
                oCont.get("usesPurse");
                Object trips = oCont.get("tripsPerContract");
                Object units = oCont.get("timeUnits");
                // Array-valued fields yield one contract per element
                if(trips.getClass().equals(JSONArray.class)) {
                    // tripsPerContract wins. When it is an array, its length sets the count even
                    // if timeUnits is also an array, and timeUnits is read by the same index.
                    // tripsPerContract [10, 20] with timeUnits [1, 2, 3] gives two contracts with
                    // time units 1 and 2.
                    for(int i = 0; i < ((JSONArray)trips).length(); ++i) {
                        ret.add(TransitParser.parseContract(oCont, i));
                    }
                }
                else if(units.getClass().equals(JSONArray.class)) {
                    // Reached only when tripsPerContract is plain, so every contract shares that
                    // trip count.
                    for(int i = 0; i < ((JSONArray)units).length(); ++i) {
                        ret.add(TransitParser.parseContract(oCont, i));
                    }
                }
                else {
                    ret.add(TransitParser.parseContract(oCont, -1));
                }

                ++index;
            }
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing contracts", ex);
            }
        }

        return ret;
    }

    /**
     * Reads id;name lines into CompanyData. A line with fewer than two fields or a non-integer id
     * is skipped on its own. A null source makes the Scanner constructor throw, which gives an
     * empty list.
     */
    public static ArrayList parseCompanies(String source) {
        ArrayList ret = new ArrayList();
        try {
            Scanner scanner = new Scanner(source);
            while(scanner.hasNext()) {
                String line = scanner.nextLine();
                String[] cols = line.split(";");
                if(cols.length >= 2) {
                    try {
                        CompanyData company = new CompanyData(Integer.parseInt(cols[0]), cols[1]);
                        ret.add(company);
                    }
                    catch(Exception ignored) {
                    }
                }
            }

            scanner.close();
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing Empresa", ex);
            }
        }

        return ret;
    }

    /**
     * Each line needs an integer first field, an integer code second and a name third, so
     * 5;12;North gives a TaggedValue of 12 and North. A line that breaks this is skipped on its
     * own.
     */
    public static ArrayList parseStations(String source) {
        ArrayList ret = new ArrayList();
        try {
            Scanner scanner = new Scanner(source);
            while(scanner.hasNext()) {
                String line = scanner.nextLine();
                try {
                    String[] cols = line.split(";");
                    Integer code = Integer.parseInt(cols[1]);
                    Integer.parseInt(cols[0]);
                    String stationName = cols[2];
                    ret.add(new TaggedValue(code, stationName));
                }
                catch(Exception ignored) {
                }
            }

            scanner.close();
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing Estaciones", ex);
            }
        }

        return ret;
    }

    /**
     * Lines need at least 9 fields: 0 card id, 1 type code, 2 a yyyy/MM/dd date, 3 status code, 4
     * description, 5 detail, 6 dated flag, 7 date and 8 amount.
     */
    public static ArrayList parseGl(String source) {
        TransitParser.log.verbose("a", "LISTAS - Parse GL");
        ArrayList glList = new ArrayList();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Scanner glScanner = new Scanner(source);
            while(glScanner.hasNext()) {
                String glLine = glScanner.nextLine();
                String[] glLineValues = glLine.split(";");
                if(glLineValues.length >= 9) {
                    FareEntry gl = new FareEntry();
                    gl.cardId = glLineValues[0];
                    gl.statusCode = Integer.parseInt(glLineValues[3]);
                    // A field 2 that is not a yyyy/MM/dd date throws ParseException, which ends
                    // the whole parse, like a bad integer does.
                    sdf.parse(glLineValues[2]);
                    gl.typeCode = Integer.parseInt(glLineValues[1]);
                    gl.description = glLineValues[4];
                    // Only the first character counts, so 1 and 10 both mark the entry as dated,
                    // while an empty field or 0 does not.
                    gl.dated = glLineValues[6].length() > 0 && glLineValues[6].charAt(0) == '1';
                    if(gl.dated) {
                        try {
                            gl.date = sdf.parse(glLineValues[7]);
                        }
                        catch(Exception ignored) {
                        }
                    }

                    gl.detail = glLineValues[5];
                    try {
                        // An empty field 8 gives 0, and a non-numeric one leaves amount unchanged;
                        // the entry is kept in both cases. An empty last field 8 is dropped by
                        // split, which makes the line too short.
                        gl.amount = glLineValues[8].length() == 0 ? 0 : Integer.parseInt(glLineValues[8]);
                    }
                    catch(Exception ignored) {
                    }

                    glList.add(gl);
                }
            }

            glScanner.close();
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing gl", ex);
            }
        }

        TransitParser.log.verbose("a", "LISTAS - Parsed GL: " + glList.size());
        return glList;
    }

    /**
     * Same layout and per-line skipping as parseStations, giving a TaggedValue of the second and
     * third fields.
     */
    public static ArrayList parseLines(String source) {
        ArrayList ret = new ArrayList();
        try {
            Scanner scanner = new Scanner(source);
            while(scanner.hasNext()) {
                String line = scanner.nextLine();
                try {
                    String[] cols = line.split(";");
                    Integer code = Integer.parseInt(cols[1]);
                    Integer.parseInt(cols[0]);
                    String lineName = cols[2];
                    ret.add(new TaggedValue(code, lineName));
                }
                catch(Exception ignored) {
                }
            }

            scanner.close();
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing Lineas", ex);
            }
        }

        return ret;
    }

    /**
     * Lines need at least 11 fields: 1 card id, 3 card type, 4 sub-type, 5 profile, 6 owner, 9
     * status and 10 description. A non-integer numeric field ends the whole parse.
     */
    public static ArrayList parseWl(String source) {
        TransitParser.log.verbose("a", "LISTAS - Parse WL");
        ArrayList whList = new ArrayList();
        try {
            Scanner whSc = new Scanner(source);
            while(whSc.hasNext()) {
                String s = whSc.nextLine();
                String[] whLineValues = s.split(";");
                // Because split drops trailing empty fields, a line whose last field, the
                // description, is empty counts 10 fields and is skipped.
                if(whLineValues.length >= 11) {
                    WhitelistEntry wl = new WhitelistEntry();
                    wl.cardId = whLineValues[1];
                    wl.profile = Integer.parseInt(whLineValues[5]);
                    wl.cardType = Integer.parseInt(whLineValues[3]);
                    wl.cardSubType = Integer.parseInt(whLineValues[4]);
                    wl.owner = Integer.parseInt(whLineValues[6]);
                    wl.description = whLineValues[10];
                    wl.status = Integer.parseInt(whLineValues[9]);
                    whList.add(wl);
                }
            }

            whSc.close();
        }
        catch(Exception ex) {
            Logger log = TransitParser.log;
            if(log != null) {
                log.error("a", "Error parsing wl", ex);
            }
        }

        TransitParser.log.verbose("a", "LISTAS - Parsed WL: " + whList.size());
        return whList;
    }
}
