/*
 * Checks ConditionEvaluator against one fixed user record in UTC: string matching, number ranges,
 * date checks, existence and negation. Each case wraps a single filter in an and-group and asserts
 * the evaluator's result.
 */
package com.moengage.evaluator

import java.util.TimeZone
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConditionEvaluatorTest {
    private val user = JSONObject("""{"city":"Oslo","age":30,"genres":["drama","news"],"lastSeen":"2024-05-14T10:00:00Z"}""")

    /**
     * dropLast(1) removes the filter's closing brace so that negate can be appended:
     * {"operator":"exists"} becomes {"operator":"exists","negate":false}, so every filter must end
     * with that brace.
     */
    private fun holds(filter: String, negate: Boolean = false) = ConditionEvaluator(
        JSONObject("""{"filter_operator":"and","filters":[${filter.dropLast(1)},"negate":$negate}]}"""),
        user,
        TimeZone.getTimeZone("UTC")
    ).evaluate()

    @Test
    fun stringsCompareWithoutCaseUnlessAsked() {
        // Without case, "OSLO" matches the stored city; "case":true makes it fail.
        assertTrue(holds("""{"name":"city","data_type":"string","operator":"is","value":"OSLO"}"""))
        assertFalse(holds("""{"name":"city","data_type":"string","operator":"is","value":"OSLO","case":true}"""))
        assertTrue(holds("""{"name":"city","data_type":"string","operator":"in","value":["Bergen","oslo"]}"""))
        assertTrue(holds("""{"name":"city","data_type":"string","operator":"contains","value":"SL"}"""))
        assertTrue(holds("""{"name":"genres","data_type":"array_string","operator":"in","value":["news","sport"],"array_filter_type":"any_of"}"""))
    }

    @Test
    fun numbersAndDatesCompareInTheirRanges() {
        // Age 30 lies between 30 and 40 but not between 20 and 30, so the lower bound counts and
        // the upper one does not.
        assertTrue(holds("""{"name":"age","data_type":"double","operator":"between","value":30,"value1":40}"""))
        assertFalse(holds("""{"name":"age","data_type":"double","operator":"between","value":20,"value1":30}"""))
        assertTrue(holds("""{"name":"lastSeen","data_type":"datetime","value_type":"absolute","operator":"before","value":"2024-05-15"}"""))
        // The stored instant's weekday must be one of the listed values.
        assertTrue(holds("""{"name":"lastSeen","data_type":"datetime","extract_type":"day_of_the_week","operator":"in","value":[3,4]}"""))
    }

    @Test
    fun aMissingAttributeDoesNotExistAndNegationTurnsTheResult() {
        assertTrue(holds("""{"name":"age","data_type":"double","operator":"exists"}"""))
        // plan is absent from the user, so exists fails, and negation turns that into true.
        assertFalse(holds("""{"name":"plan","data_type":"string","operator":"exists"}"""))
        assertTrue(holds("""{"name":"plan","data_type":"string","operator":"exists"}""", negate = true))
        assertFalse(holds("""{"name":"city","data_type":"string","operator":"is","value":"oslo"}""", negate = true))
    }
}
