/*
 * Robolectric tests for TransitParser's JSON and semicolon-separated list parsers, with log lines
 * checked through ShadowLog under tag "a". Each test gets a fresh Logger in setUp. contract builds
 * one contract JSON object with trips and fare spliced in raw. The tests pin down which bad input
 * stops a parse and which only skips a row. The contract, blacklist, GL and whitelist parsers keep
 * the entries before a failure and drop the rest. The company, station and line parsers skip the
 * bad row and carry on.
 */
package app.recharge.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import emv.tags.CardData;
import emv.tags.CompanyData;
import emv.tags.TaggedValue;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import logging.Logger;
import model.BlacklistEntry;
import model.Contract;
import model.ContractPeriod;
import model.FareEntry;
import model.WhitelistEntry;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TransitParserTest {

    @Before
    public void setUp() {
        // Each test starts with a new Logger in TransitParser's static log field.
        TransitParser.log = new Logger();
    }

    static String contract(String name, String trips, String fare) {
        // trips and fare go in unquoted, so a caller can pass a number, an array or an empty fare
        // list.
        return "{\"name\":\"" + name + "\",\"code\":1,\"owner\":2,\"area\":3,\"usesPurse\":0,\"operators\":4,"
                + "\"zones\":5,\"timeUnitType\":6,\"maxBalance\":7,\"tripsPerContract\":" + trips + ",\"timeUnits\":1,"
                + "\"allowedUpgrades\":[1,2],\"compatibleWith\":[3],\"recharges\":[5.0,10.0],\"fares\":[" + fare + "]}";
    }

    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Collects messages logged under tag "a", which is where the asserted parser messages
        // appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void parseContractsGivesOneContractPerArrayElement() {
        String plain = contract("A", "5", "{\"fare\":1,\"price\":1.5,\"startDate\":\"2024-03-01T08:30\",\"endDate\":\"2024-03-31T00:00\"}");
        // With trips [10,20] and price [1.0,2.0], this one element must become two contracts.
        // Index 0 pairs 10 with 1.0, and index 1 pairs 20 with 2.0.
        String perElement = contract("B", "[10,20]", "{\"fare\":2,\"price\":[1.0,2.0]}");
        ArrayList contracts = TransitParser.parseContracts("[" + plain + "," + perElement + "]");

        // Three results: A, plus the two expanded from B.
        assertEquals(3, contracts.size());
        Contract a = (Contract) contracts.get(0);
        ContractPeriod fare = a.fares.get(0);
        assertEquals("A", a.name);
        assertEquals(5, a.tripsPerContract);
        assertEquals(1.5, fare.price, 0);
        assertEquals(LocalDateTime.of(2024, 3, 1, 8, 30), fare.startDate);
        // The input end date 2024-03-31T00:00 is expected back as 23:00 on that same day.
        assertEquals(LocalDateTime.of(2024, 3, 31, 23, 0), fare.endDate);
        assertEquals(Arrays.asList(1, 2), a.allowedUpgrades);
        assertEquals(Arrays.asList(3), a.compatibleWith);
        assertEquals(Arrays.asList(5.0, 10.0), a.recharges);
        Contract b1 = (Contract) contracts.get(1);
        Contract b2 = (Contract) contracts.get(2);
        assertEquals(10, b1.tripsPerContract);
        assertEquals(1.0, b1.fares.get(0).price, 0);
        assertEquals(20, b2.tripsPerContract);
        assertEquals(2.0, b2.fares.get(0).price, 0);
    }

    @Test
    public void parseContractsStopsAtAnEntryWithoutUsesPurse() {
        // Removing usesPurse from the middle entry must end the parse there, so C is lost along
        // with X.
        String noPurse = contract("X", "1", "").replace("\"usesPurse\":0,", "");
        ArrayList contracts = TransitParser.parseContracts("[" + contract("A", "1", "") + "," + noPurse + "," + contract("C", "1", "") + "]");

        assertEquals(1, contracts.size());
        assertTrue(messages().contains("Error parsing contracts"));
        // Null input gives an empty list, not an exception.
        assertEquals(0, TransitParser.parseContracts(null).size());
    }

    @Test
    public void parseDateAndParseIntListRules() throws Exception {
        // "none" is JSON null, "bad" is not an ISO date-time, and "list" mixes ints with a string.
        JSONObject o = new JSONObject("{\"none\":null,\"bad\":\"01/03/2024\",\"list\":[1,\"2\",3]}");

        assertNull(TransitParser.parseDate(o, "none"));
        assertNull(TransitParser.parseDate(o, "absent"));
        // Null and absent keys both return null without logging anything.
        assertEquals(Arrays.asList(), messages());
        assertNull(TransitParser.parseDate(o, "bad"));
        // Only a present value that cannot be parsed logs the failure.
        assertEquals(Arrays.asList("failed to parse date"), messages());
        ArrayList list = new ArrayList();
        TransitParser.parseIntList(o, list, "list");
        // Only 1 survives: the string "2" ends the read, and the 3 after it is not added.
        assertEquals(Arrays.asList(1), list);
    }

    @Test
    public void parseCardsReadsEachCardType() {
        // Template in which only description and type change. perso is present but never asserted.
        String card = "{\"description\":\"%s\",\"type\":%d,\"subType\":2,\"owner\":3,\"perso\":0,\"tcet\":4,\"contracts\":[7,8]}";
        ArrayList cards = TransitParser.parseCards("[" + String.format(card, "Adult", 1) + "," + String.format(card, "Young", 5) + "]");

        assertEquals(2, cards.size());
        CardData young = (CardData) cards.get(1);
        assertEquals("Young", young.description);
        assertEquals(5, young.type);
        assertEquals(2, young.subType);
        assertEquals(3, young.owner);
        assertEquals(4, young.tcet);
        assertEquals(Arrays.asList(7, 8), young.contracts);
        // After parsing, the card count is expected in the log.
        assertTrue(messages().contains("LISTAS - Parsed cards: 2"));
    }

    @Test
    public void parseBlSkipsShortRowsAndStopsAtABadNumber() {
        // C1 is full, a two-field row is skipped, C2 has no date flag, C3's NaN stops the parse,
        // and C4 is never reached.
        ArrayList list = TransitParser.parseBl("C1;x;1;1;2024/03/01;9;a;b\nshort;row\nC2;x;2;0;2024/03/01;8;a;b\nC3;x;NaN;0;;0;a;b\nC4;x;1;0;;1;a;b");

        assertEquals(2, list.size());
        BlacklistEntry first = (BlacklistEntry) list.get(0);
        BlacklistEntry second = (BlacklistEntry) list.get(1);
        assertEquals("C1", first.cardId);
        assertEquals(1, first.typeCode);
        assertEquals(9, first.actionCode);
        // Uses the legacy Date constructor: year 124 is 2024 and month 2 is March, matching
        // 2024/03/01.
        assertEquals(new java.util.Date(124, 2, 1), first.date);
        // C2's fourth field is 0, so its date is expected null even though its text carries one.
        assertNull(second.date);
        // Exactly three messages: the start, the failure at C3 and a count of 2. The short row
        // logs nothing.
        assertEquals(Arrays.asList("LISTAS - Parse BL", "Error parsing BL", "LISTAS - Parsed BL: 2"), messages());
    }

    @Test
    public void parseGlReadsDatedRowsAndStopsAtABadDate() {
        // G1 is dated with amount 300. G2 has flag 0 and a non-numeric amount. The short row is
        // skipped. G3's bad date stops the parse before G4.
        ArrayList list = TransitParser.parseGl("G1;1;2024/01/01;2;D1;X1;1;2024/05/06;300\nG2;2;2024/01/01;3;D2;X2;0;2024/05/06;abc\nshort\nG3;3;bad;4;D3;X3;0;;1\nG4;4;2024/01/01;3;D4;X4;0;;5");

        assertEquals(2, list.size());
        FareEntry first = (FareEntry) list.get(0);
        FareEntry second = (FareEntry) list.get(1);
        assertEquals("G1", first.cardId);
        assertEquals(1, first.typeCode);
        assertEquals(2, first.statusCode);
        assertEquals("D1", first.description);
        assertEquals("X1", first.detail);
        assertTrue(first.dated);
        // Year 124 and month 4 give 2024-05-06, read from the eighth field.
        assertEquals(new java.util.Date(124, 4, 6), first.date);
        assertEquals(300, first.amount);
        // G2's seventh field is 0, so its date stays null even though a date follows.
        assertEquals(false, second.dated);
        assertNull(second.date);
        // The non-numeric amount "abc" becomes 0 instead of ending the parse.
        assertEquals(0, second.amount);
    }

    @Test
    public void parseWlReadsRowsAndStopsAtABadNumber() {
        // Fields map by position: the 2nd is the id; the 4th to 7th are card type, subtype,
        // profile and owner; the 10th is status and the 11th is description. W3's N in the 4th
        // field stops the parse.
        ArrayList list = TransitParser.parseWl("0;W1;x;1;2;3;4;r;x;5;First\n0;W2;x;6;7;8;9;r;x;1;Second\nshort\n0;W3;x;N;2;3;4;r;x;5;Third\n0;W4;x;1;2;3;4;r;x;5;Fourth");

        assertEquals(2, list.size());
        WhitelistEntry first = (WhitelistEntry) list.get(0);
        assertEquals("W1", first.cardId);
        assertEquals(1, first.cardType);
        assertEquals(2, first.cardSubType);
        assertEquals(3, first.profile);
        assertEquals(4, first.owner);
        assertEquals(5, first.status);
        assertEquals("First", first.description);
        assertEquals("Second", ((WhitelistEntry) list.get(1)).description);
    }

    @Test
    public void parseCompaniesSkipsABadRowAlone() {
        // The non-numeric id and the one-field row are each skipped on their own, so Rail still
        // follows Bus.
        ArrayList list = TransitParser.parseCompanies("1;Bus\nx;Bad\nshort\n2;Rail");

        assertEquals(2, list.size());
        assertEquals(2, ((CompanyData) list.get(1)).id);
        assertEquals("Rail", ((CompanyData) list.get(1)).name);
        // Null input also gives an empty list.
        assertEquals(0, TransitParser.parseCompanies(null).size());
    }

    @Test
    public void parseStationsSkipsABadRowAlone() {
        // The code comes from the second field and the name from the third. A bad first field
        // skips only that row.
        ArrayList list = TransitParser.parseStations("0;10;North\nx;12;Bad\n0;11;South");

        assertEquals(2, list.size());
        assertEquals(Integer.valueOf(11), ((TaggedValue) list.get(1)).code);
        assertEquals("South", ((TaggedValue) list.get(1)).name);
    }

    @Test
    public void parseLinesSkipsABadRowAlone() {
        // The two-field row lacks a name and is skipped, which leaves L1 and L3.
        ArrayList list = TransitParser.parseLines("0;1;L1\n0;2\n0;3;L3");

        assertEquals(2, list.size());
        assertEquals(Integer.valueOf(3), ((TaggedValue) list.get(1)).code);
        assertEquals("L3", ((TaggedValue) list.get(1)).name);
    }
}
