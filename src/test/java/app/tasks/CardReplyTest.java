/*
 * Checks what DispatchRunnable kinds 20, 21 and 22 send to a MethodReply. Kind 20 turns a
 * CardResult into a map of card fields, recharge and validation histories described from tables,
 * and recharge options. RechargeMapper.fromMap must be able to read those options back into an
 * EncodeRequest. The helpers build one complete card around one request. Tests then null out or
 * change fields to reach the defaults, empty lists, blank descriptions and the exceptions thrown
 * on missing or unknown map entries.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.recharge.parse.RechargeMapper;
import app.recharge.request.AmountUnit;
import app.recharge.request.EncodeRequest;
import app.recharge.request.EntryType;
import card.CardResult;
import card.HistoryEntry;
import card.PassInfo;
import card.TripLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializer;
import encoding.EncodeResult;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import model.Contract;
import model.ContractPeriod;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reply.MethodReply;

@RunWith(RobolectricTestRunner.class)
public class CardReplyTest {
    /**
     * The seconds show which dates keep full precision: card dates keep them, while fare dates
     * come back cut to minutes ("2024-03-01T08:30").
     */
    static final LocalDateTime DAY = LocalDateTime.of(2024, 3, 1, 8, 30, 15);

    /**
     * Keeps the last success value or error, so a test can read what the dispatch answered.
     */
    static class Reply implements MethodReply {
        Object result;
        String code;
        String message;

        public void success(Object result) {
            this.result = result;
        }

        public void error(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Sets every request field and gives the contract one fare period, so the round trip through
     * the reply map can be compared field by field.
     */
    static EncodeRequest request() {
        Contract contract = new Contract();
        contract.name = "Monthly";
        contract.code = 7;
        contract.zones = 2;
        contract.quirk = 1;
        // Uses mutable ArrayLists so that tests and the mapper can replace or change the lists.
        contract.allowedUpgrades = new ArrayList<>(List.of(3));
        contract.compatibleWith = new ArrayList<>(List.of(5));
        ContractPeriod period = new ContractPeriod();
        period.fare = 1;
        period.price = 2.5;
        period.startDate = DAY;
        contract.fares = new ArrayList<>(List.of(period));
        EncodeRequest request = new EncodeRequest();
        request.contractName = "Monthly";
        request.rechargeName = "Top up";
        request.jsonTrips = 10;
        request.contractCode = 7;
        request.contractPrice = 20.0;
        request.emissionPrice = 1.0;
        request.fare = 1;
        request.num = 2;
        request.totalPrice = 21.0;
        request.tu = 3;
        request.jsonTimeUnits = 30;
        request.jsonTimeUnitsType = 1;
        request.rechargeOptionId = 4;
        request.amountUnit = AmountUnit.TRIPS;
        request.entryType = EntryType.UPGRADE;
        request.contract = contract;
        return request;
    }

    static TripLog trip(int rechargeType) {
        TripLog trip = new TripLog();
        trip.rechargeType = rechargeType;
        trip.date = DAY;
        return trip;
    }

    static HistoryEntry validation(int type) {
        HistoryEntry entry = new HistoryEntry();
        entry.type = type;
        entry.date = DAY;
        return entry;
    }

    /**
     * Builds a card with two trips (recharge types 5 and 29), three validations (types 21, 10 and
     * 0) and size 3. Its only option is the request object itself, so a later change to the
     * request also changes the option sent.
     */
    static CardResult card(EncodeRequest request) {
        CardResult card = new CardResult();
        card.cardName = "Card";
        card.statusMessage = "OK";
        card.expireDate = DAY;
        card.purse = 4.5;
        card.contract1 = new PassInfo();
        card.contract1.contractName = "Monthly";
        card.contract1.startDate = DAY;
        card.availableRecharges = new ArrayList<>(List.of(request));
        card.trips = new ArrayList<>(List.of(trip(5), trip(29)));
        card.validations = new ArrayList<>(List.of(validation(21), validation(10), validation(0)));
        card.size = 3;
        return card;
    }

    /**
     * Runs kind 20 on this thread and casts the success value to a map without a check; the call
     * fails with ClassCastException if kind 20 answers with anything else.
     */
    static Map<String, Object> send(CardResult card) {
        Reply reply = new Reply();
        new DispatchRunnable(20, reply, card).run();
        return (Map<String, Object>) reply.result;
    }

    /**
     * Reads one key from the map at the given index of a list taken from the reply.
     */
    static Object at(Object list, int index, String key) {
        return ((Map) ((List) list).get(index)).get(key);
    }

    @Test
    public void cardReplyCarriesFieldsHistoriesAndOptionsThatFromMapReadsBack() {
        EncodeRequest request = request();
        CardResult card = card(request);
        // Operations are passed as maps and are expected back unchanged under listOperations.
        card.operations = new ArrayList<>(List.of(Map.of("type", 4)));
        Map<String, Object> map = send(card);

        assertEquals("Card", map.get("cardName"));
        assertEquals("OK", map.get("statusMessage"));
        assertEquals("2024-03-01T08:30:15", map.get("expireDate"));
        assertEquals(4.5, map.get("purse"));
        assertEquals("2024-03-01T08:30:15", ((Map) map.get("contract1")).get("startDate"));
        // Because contract2 is null, the reply omits the key rather than storing null.
        assertFalse(map.containsKey("contract2"));
        assertEquals(List.of(Map.of("type", 4)), map.get("listOperations"));
        // Recharge type 5 is described as "Canje" and type 29 as "Recarga"; trip(2) in a later
        // test gives "--".
        assertEquals("Canje", at(map.get("rechargesHistory"), 0, "rechargeTypeDescription"));
        assertEquals("Recarga", at(map.get("rechargesHistory"), 1, "rechargeTypeDescription"));
        Object validations = map.get("validationsHistory");
        // Validations keep their order here (types 21, 10 and 0), each described as four
        // comma-joined words.
        assertEquals("Entrada,Ferrocarril,Normal,Viajero", at(validations, 0, "typeDescription"));
        assertEquals("Entrada,Bus,Normal,No Viajero", at(validations, 1, "typeDescription"));
        assertEquals("Salida,Bus,Transbordo,No Viajero", at(validations, 2, "typeDescription"));
        Map option = (Map) ((List) map.get("availableRechargeTypeList")).get(0);
        // Time-unit type 1 with 30 units gives "horas".
        assertEquals("horas", option.get("timeUnitsDescription"));
        Object fares = ((Map) option.get("contract")).get("fares");
        // The fare start date is formatted to the minute, and the endDate that was never set reads
        // back as null.
        assertEquals("2024-03-01T08:30", at(fares, 0, "startDate"));
        assertNull(at(fares, 0, "endDate"));

        // Because the fare date was cut to minutes, the date read back has no seconds.
        EncodeRequest back = RechargeMapper.INSTANCE.fromMap(option);
        assertEquals(LocalDateTime.of(2024, 3, 1, 8, 30), back.contract.fares.get(0).startDate);
        // The serializer turns every LocalDateTime into null, so the JSON comparison covers every
        // other field and ignores the seconds lost in fare dates.
        Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>) (date, type, context) -> null).create();
        assertEquals(gson.toJson(request), gson.toJson(back));
    }

    @Test
    public void fromMapDefaultsAndFailures() {
        // Starts from a freshly built option map so the removals below only affect this copy.
        Map option = (Map) ((List) send(card(request())).get("availableRechargeTypeList")).get(0);
        option.remove("trips");
        option.remove("timeUnits");
        option.remove("timeUnitsType");
        option.put("unitsType", "LITRES");
        EncodeRequest request = RechargeMapper.INSTANCE.fromMap(option);
        // A missing trips, timeUnits or timeUnitsType entry gives -1, and an unknown unitsType
        // such as "LITRES" gives AmountUnit.NONE.
        assertEquals(-1, request.jsonTrips);
        assertEquals(-1, request.jsonTimeUnits);
        assertEquals(-1, request.jsonTimeUnitsType);
        assertEquals(AmountUnit.NONE, request.amountUnit);

        // A null map gives an empty request with a null contract instead of throwing.
        EncodeRequest empty = RechargeMapper.INSTANCE.fromMap(null);
        assertNull(empty.contract);
        assertEquals(AmountUnit.NONE, empty.amountUnit);
        ((Map) option.get("contract")).remove("zones");
        // Without zones in the contract map, fromMap throws NullPointerException.
        assertThrows(NullPointerException.class, () -> RechargeMapper.INSTANCE.fromMap(option));
        option.put("rechargeType", "REFUND");
        // zones is still missing, yet an unknown rechargeType throws an Error, so rechargeType is
        // checked before the contract is read.
        assertThrows(Error.class, () -> RechargeMapper.INSTANCE.fromMap(option));
        option.remove("fare");
        // Removing fare now gives NullPointerException ahead of the Error, so fare is read before
        // rechargeType.
        assertThrows(NullPointerException.class, () -> RechargeMapper.INSTANCE.fromMap(option));
    }

    @Test
    public void cardReplyFallbacksAndTableEdges() {
        EncodeRequest request = request();
        // Time-unit type 4 has no description and is expected to give an empty string.
        request.jsonTimeUnitsType = 4;
        request.contract.allowedUpgrades = null;
        request.contract.fares = null;
        CardResult card = card(request);
        card.trips = new ArrayList<>(List.of(trip(2)));
        // size is 4 while only three validations exist; the reply still holds three entries, and
        // the first reads as type 0 did when size was 3.
        card.size = 4;
        Map<String, Object> map = send(card);

        assertEquals("--", at(map.get("rechargesHistory"), 0, "rechargeTypeDescription"));
        assertEquals("Salida,Bus,Transbordo,No Viajero", at(map.get("validationsHistory"), 0, "typeDescription"));
        assertEquals(3, ((List) map.get("validationsHistory")).size());
        Map option = (Map) ((List) map.get("availableRechargeTypeList")).get(0);
        assertEquals("", option.get("timeUnitsDescription"));
        // Null fares and allowedUpgrades come back as empty lists, not nulls or missing keys.
        assertEquals(List.of(), ((Map) option.get("contract")).get("fares"));
        assertEquals(List.of(), ((Map) option.get("contract")).get("allowedUpgrades"));

        request.jsonTimeUnitsType = 1;
        // With type 1 but zero units, the description is expected to be empty, unlike the "horas"
        // given for 30 units.
        request.jsonTimeUnits = 0;
        card.trips = null;
        card.validations = null;
        card.availableRecharges = null;
        map = send(card);
        // card() never sets operations, and the histories and options are null here; each comes
        // back as an empty list.
        assertEquals(List.of(), map.get("listOperations"));
        assertEquals(List.of(), map.get("rechargesHistory"));
        assertEquals(List.of(), map.get("validationsHistory"));
        assertEquals(List.of(), map.get("availableRechargeTypeList"));
        // Puts the changed request back on the card so the zero-units case can be checked.
        card.availableRecharges = new ArrayList<>(List.of(request));
        assertEquals("", at(send(card).get("availableRechargeTypeList"), 0, "timeUnitsDescription"));
    }

    @Test
    public void kind21RepliesWithTheError() {
        Reply reply = new Reply();
        // Kind 21 answers with the fixed code "NFC Movilis" and uses the payload string as the
        // message.
        new DispatchRunnable(21, reply, "card removed").run();

        assertEquals("NFC Movilis", reply.code);
        assertEquals("card removed", reply.message);
    }

    @Test
    public void kind22SendsTheFieldsAsJsonKeepingNulls() {
        FieldBuffer fields = new FieldBuffer();
        fields.put("balance", 12);
        // The null value checks that kind 22's JSON keeps null entries instead of dropping them.
        fields.put("holder", null);
        EncodeResult result = new EncodeResult();
        result.value = fields;
        Reply reply = new Reply();
        // Captures System.out so the printed lines can be checked; the finally block restores it
        // even if the dispatch throws, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new DispatchRunnable(22, reply, result).run();
        } finally {
            System.setOut(out);
        }

        // The JSON keeps the insertion order of the fields and includes the null holder.
        assertEquals("{\"balance\":12,\"holder\":null}", reply.result);
        // Splitting on \R accepts any line ending; the output must be a "FIELDS:" line followed by
        // the JSON.
        assertEquals(Arrays.asList("FIELDS:", "{\"balance\":12,\"holder\":null}"), Arrays.asList(printed.toString().split("\\R")));
    }
}
