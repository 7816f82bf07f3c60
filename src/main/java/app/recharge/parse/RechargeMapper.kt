/*
 * Converts a loosely typed map, such as a decoded JSON object, into a new EncodeRequest with a
 * nested Contract and its list of ContractPeriod entries. One pass reads the top-level fields,
 * maps the unitsType and rechargeType strings to enum values, and then fills the contract from the
 * nested "contract" map. Required keys are read with unchecked casts, so a missing or wrongly
 * typed value throws at its cast, while the optional counts fall back to -1. Each call builds its
 * own request and keeps no state between calls.
 */
package app.recharge.parse

import model.Contract
import model.ContractPeriod
import app.recharge.request.AmountUnit
import app.recharge.request.EncodeRequest
import app.recharge.request.EntryType
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object RechargeMapper {

    /**
     * A null source returns an EncodeRequest holding only its defaults. Any other value that is
     * not a Map fails the cast just below.
     */
    fun fromMap(source: Any?): EncodeRequest {
        val request = EncodeRequest()
        if (null == source) return request
        val map = source as Map<*, *>

        request.contractName = map["contractName"] as String
        request.rechargeName = map["rechargeName"] as String
        // A missing or null "trips" becomes -1 in jsonTrips, so an absent key gives -1 and a value
        // of 5 gives 5.
        val trips = map["trips"] as Int?
        request.jsonTrips = trips ?: -1
        request.contractCode = map["contractCode"] as Int
        request.contractPrice = map["contractPrice"] as Double
        request.emissionPrice = map["emissionPrice"] as Double
        request.fare = map["fare"] as Int
        request.num = map["num"] as Int
        request.totalPrice = map["totalPrice"] as Double
        request.tu = map["tu"] as Int
        // timeUnits and timeUnitsType use the same -1 fallback as trips.
        val timeUnits = map["timeUnits"] as Int?
        request.jsonTimeUnits = timeUnits ?: -1
        val timeUnitsType = map["timeUnitsType"] as Int?
        request.jsonTimeUnitsType = timeUnitsType ?: -1
        request.rechargeOptionId = map["rechargeOptionId"] as Int

        // The value is compared with equals, so only these exact string values match. An absent,
        // misspelled or non-string unitsType leaves amountUnit at its default, and no error is
        // raised.
        val amountUnitStr = map["unitsType"]
        if ("TRIPS" == amountUnitStr) {
            request.amountUnit = AmountUnit.TRIPS
        } else if ("CENTS" == amountUnitStr) {
            request.amountUnit = AmountUnit.CENTS
        } else if ("BONUS" == amountUnitStr) {
            request.amountUnit = AmountUnit.BONUS
        } else if ("TIME_HOURS" == amountUnitStr) {
            request.amountUnit = AmountUnit.TIME_HOURS
        } else if ("TIME_DAYS" == amountUnitStr) {
            request.amountUnit = AmountUnit.TIME_DAYS
        } else if ("TIME_MONTHS" == amountUnitStr) {
            request.amountUnit = AmountUnit.TIME_MONTHS
        } else if ("TIME_YEARS" == amountUnitStr) {
            request.amountUnit = AmountUnit.TIME_YEARS
        } else if ("TIMED_TRIPS" == amountUnitStr) {
            request.amountUnit = AmountUnit.TIMED_TRIPS
        } else if ("NONE" == amountUnitStr) {
            request.amountUnit = AmountUnit.NONE
        }

        // Unlike unitsType, rechargeType is required. Any value outside these six names leaves
        // entryType null, and the check below rejects the request.
        val entryTypeStr = map["rechargeType"]
        if ("RECHARGE" == entryTypeStr) {
            request.entryType = EntryType.RECHARGE
        } else if ("CHARGE" == entryTypeStr) {
            request.entryType = EntryType.CHARGE
        } else if ("EMISSION" == entryTypeStr) {
            request.entryType = EntryType.EMISSION
        } else if ("FARE_CHANGE" == entryTypeStr) {
            request.entryType = EntryType.FARE_CHANGE
        } else if ("EXTENSION" == entryTypeStr) {
            request.entryType = EntryType.EXTENSION
        } else if ("UPGRADE" == entryTypeStr) {
            request.entryType = EntryType.UPGRADE
        }

        // Error is not a subclass of Exception, so a caller's catch (e: Exception) does not catch
        // this failure.
        if (null == request.entryType) {
            throw Error()
        }

        // The new Contract is attached to the request before it is filled, so request.contract and
        // contract refer to the same object.
        val contract = Contract()
        request.contract = contract
        // Every contract field reads and casts map["contract"] again. A missing or non-map
        // "contract" fails at this first read, before any contract field is set.
        contract.addingTrips = (map["contract"] as Map<*, *>)["addingTrips"] as Int
        request.contract.area = (map["contract"] as Map<*, *>)["area"] as Int
        request.contract.automaticRenovation = (map["contract"] as Map<*, *>)["automaticRenovation"] as Int
        request.contract.code = (map["contract"] as Map<*, *>)["code"] as Int

        // allowedUpgrades always ends up a non-null, separate ArrayList. A null or empty list
        // becomes empty.
        val allowedUpgrades: ArrayList<Int> = ArrayList()
        // A non-null list is copied element by element into a new list. Later changes to the
        // source list do not reach the contract.
        val sourceUpgrades = (map["contract"] as Map<*, *>)["allowedUpgrades"] as List<Int>?
        if (sourceUpgrades != null && sourceUpgrades.size != 0) {
            val size = sourceUpgrades.size
            for (i in 0 until size) {
                allowedUpgrades.add(sourceUpgrades[i])
            }
        }
        request.contract.allowedUpgrades = allowedUpgrades

        // compatibleWith follows the same rule as allowedUpgrades.
        val compatibleWith: ArrayList<Int> = ArrayList()
        val sourceCompatible = (map["contract"] as Map<*, *>)["compatibleWith"] as List<Int>?
        if (sourceCompatible != null && sourceCompatible.size != 0) {
            val size = sourceCompatible.size
            for (i in 0 until size) {
                compatibleWith.add(sourceCompatible[i])
            }
        }
        request.contract.compatibleWith = compatibleWith

        request.contract.dailyValidity = (map["contract"] as Map<*, *>)["dailyValidity"] as Int
        request.contract.externalTransfer = (map["contract"] as Map<*, *>)["externalTransfer"] as Int
        request.contract.extraCheck = (map["contract"] as Map<*, *>)["extraCheck"] as Int
        request.contract.extraZone = (map["contract"] as Map<*, *>)["extraZone"] as Int
        request.contract.fareType = (map["contract"] as Map<*, *>)["fareType"] as Int

        // Copy the periods, re-parsing every timestamp through the minute-precision pattern
        val periods: ArrayList<ContractPeriod> = ArrayList()
        // When "fares" is absent or null, the contract gets an empty list. When present, each
        // entry must itself be a map.
        val contractPeriods = (map["contract"] as Map<*, *>)["fares"] as List<Map<*, *>>?
        if (null != contractPeriods) {
            // "2024-01-01T10:30" matches this pattern, but "2024-01-01T10:30:15" throws
            // DateTimeParseException.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
            // Each period keeps the order of the source list. If one timestamp fails to parse, the
            // whole call throws and no request is returned.
            for (i in contractPeriods.indices) {
                val period = ContractPeriod()
                val contractPeriod = contractPeriods[i]
                // fare and price are required in every period. Each of the six timestamp keys is
                // optional, and a null or absent one leaves that field null.
                period.fare = contractPeriod["fare"] as Int
                if (null != contractPeriod["startDate"]) {
                    // The value goes through toString(), so any object whose text form fits the
                    // pattern parses. For example, "2024-03-05T08:00" gives 8:00 on 5 March.
                    period.startDate = LocalDateTime.parse(contractPeriod["startDate"].toString(), formatter)
                } else {
                    period.startDate = null
                }
                if (null != contractPeriod["endDate"]) {
                    period.endDate = LocalDateTime.parse(contractPeriod["endDate"].toString(), formatter)
                } else {
                    period.endDate = null
                }
                period.price = contractPeriod["price"] as Double
                if (null != contractPeriod["startSwapPeriod"]) {
                    period.startSwapPeriod = LocalDateTime.parse(contractPeriod["startSwapPeriod"].toString(), formatter)
                } else {
                    period.startSwapPeriod = null
                }
                if (null != contractPeriod["endSwapPeriod"]) {
                    period.endSwapPeriod = LocalDateTime.parse(contractPeriod["endSwapPeriod"].toString(), formatter)
                } else {
                    period.endSwapPeriod = null
                }
                if (null != contractPeriod["startValidity"]) {
                    period.startValidity = LocalDateTime.parse(contractPeriod["startValidity"].toString(), formatter)
                } else {
                    period.startValidity = null
                }
                if (null != contractPeriod["endValidity"]) {
                    period.endValidity = LocalDateTime.parse(contractPeriod["endValidity"].toString(), formatter)
                } else {
                    period.endValidity = null
                }
                periods.add(period)
            }
        }
        request.contract.fares = periods

        // The remaining contract fields are required. name must be a String and every other field
        // an Int, so a JSON number decoded as Long or Double fails its cast.
        request.contract.hourlyValidity = (map["contract"] as Map<*, *>)["hourlyValidity"] as Int
        request.contract.infoType = (map["contract"] as Map<*, *>)["infoType"] as Int
        request.contract.maxBalance = (map["contract"] as Map<*, *>)["maxBalance"] as Int
        request.contract.name = (map["contract"] as Map<*, *>)["name"] as String
        request.contract.operatorBit = (map["contract"] as Map<*, *>)["operatorBit"] as Int
        request.contract.operatorValidity = (map["contract"] as Map<*, *>)["operatorValidity"] as Int
        request.contract.operators = (map["contract"] as Map<*, *>)["operators"] as Int
        request.contract.owner = (map["contract"] as Map<*, *>)["owner"] as Int
        request.contract.priority = (map["contract"] as Map<*, *>)["priority"] as Int
        request.contract.quirk = (map["contract"] as Map<*, *>)["quirk"] as Int
        request.contract.timeUnitType = (map["contract"] as Map<*, *>)["timeUnitType"] as Int
        request.contract.timeUnits = (map["contract"] as Map<*, *>)["timeUnits"] as Int
        request.contract.transfer = (map["contract"] as Map<*, *>)["transfer"] as Int
        request.contract.transferTime = (map["contract"] as Map<*, *>)["transferTime"] as Int
        request.contract.tripsPerContract = (map["contract"] as Map<*, *>)["tripsPerContract"] as Int
        request.contract.useTripCounter = (map["contract"] as Map<*, *>)["useTripCounter"] as Int
        request.contract.zones = (map["contract"] as Map<*, *>)["zones"] as Int

        // The returned request always has a non-null entryType and a fully populated contract,
        // because any other outcome throws earlier.
        return request
    }
}
