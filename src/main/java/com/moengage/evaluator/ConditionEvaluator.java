/*
 * Evaluates a JSON condition tree against a JSON object of attribute values and reports whether
 * they match. evaluate walks the condition's filters array, recursing into nested groups and into
 * arrays of nested objects, and hands each leaf filter to doesSatisfyFilter after resolving
 * dynamic values and validating it through ValidateFilter. doesSatisfyFilter dispatches on the
 * filter's data type and then its operator, wrapping both sides in the MOE datatype helpers and
 * applying any_of or all_of rules to array attributes. Results combine under each group's
 * filter_operator, with "or" stopping at the first true and "and" at the first false. The
 * constructor's time zone is passed to every nested evaluator and used for datetime comparisons.
 */
package com.moengage.evaluator;

import com.moengage.datatype.MOEDouble;
import com.moengage.datatype.MOEDoubleArray;
import com.moengage.datatype.MOEString;
import com.moengage.datatype.MOEStringArray;
import com.moengage.datatype.extractType.DayOfWeekDataType;
import com.moengage.operator.date_extraction.BaseOperation;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for evaluating the filters input to the return boolean
 */
public final class ConditionEvaluator {

    /**
     * The condition being evaluated; evaluate reads its filter_operator and its filters array, and
     * nested evaluators get one of its child objects here.
     */
    public final JSONObject filterCondition;
    /**
     * Attribute values keyed by attribute name; leaf filters look up their value here by name, and
     * dynamic filter values are resolved from it too.
     */
    public final JSONObject filters;
    /**
     * Passed unchanged to every nested evaluator and handed to ValidateFilter and the date
     * extraction types for datetime filters.
     */
    public final TimeZone appTimeZone;

    /**
     * Stores the three inputs as they are; null checks on the condition and filters happen only
     * when evaluate runs.
     */
    public ConditionEvaluator(JSONObject filterCondition, JSONObject filters,
                              TimeZone appTimeZone) {
        this.filterCondition = filterCondition;
        this.filters = filters;
        this.appTimeZone = appTimeZone;
    }

    /**
     * Tests one leaf filter against one attribute value by its data type and operator, then flips
     * the result if the filter is negated. A null attribute value, an unknown data type or an
     * unknown operator all leave the result false before that flip, so a negated filter on a
     * missing attribute returns true.
     */
    @SuppressWarnings("unchecked")
    public final boolean doesSatisfyFilter(AttributeFilter attributeFilter, Object attributeValue)
            throws JSONException {

        boolean returnValue = false;

        // ValidateFilter carries the filter and the time zone for the bool and datetime branches;
        // the time zone is read back out of filterValue as a TimeZone in the date extraction cases
        // below.
        ValidateFilter validateFilter = new ValidateFilter();
        validateFilter.attributeFilter = attributeFilter;
        validateFilter.filterValue = appTimeZone;
        //if the fetched value is null, then filtered should be false
        if (attributeValue != null) {
            // value is the filter's main operand and value1 its second operand, used only by the
            // between operators.
            final String dataType = attributeFilter.getDataType();
            final Object value = attributeFilter.getValue();
            final Object value1 = attributeFilter.getValue1();
            final String operator = attributeFilter.getOperator();
            // The case flag goes through String.valueOf and back through Boolean.valueOf, so only
            // a flag whose text is "true" in any letter case turns case sensitivity on.
            final String caseSensitive = String.valueOf(attributeFilter.getCase());
            String arrayFilterType = attributeFilter.getArrayFilterType();
            // Dispatch on the filter's declared data type; each branch sets returnValue, and the
            // negation step at the end is applied after every branch.
            switch (dataType) {
                case "string":
                    // Both the attribute and the filter value are wrapped with the same case flag,
                    // so any case folding done by MOEString applies to both sides alike.
                    MOEString attributeValueString = new MOEString(attributeValue, Boolean.valueOf(caseSensitive));
                    MOEString valueString = new MOEString(value, Boolean.valueOf(caseSensitive));
                    switch (operator) {
                        case "contains":
                            // Substring test of the filter value inside the cast attribute string.
                            returnValue = ((String) attributeValueString.cast())
                                    .contains((String) valueString.getValue());
                            break;
                        case "empty":
                            // Treats a cast result that is null or only whitespace as empty; for
                            // example "   " counts as empty.
                            String temp = attributeValueString.cast();
                            returnValue = temp == null || temp.trim().isEmpty();
                            break;
                        case "exists":
                            // True whenever the cast yields a non-null string, whatever its
                            // content.
                            returnValue = attributeValueString.cast() != null;
                            break;
                        case "in": {
                            //since value is an Object, each instance of the JSONArray is converted to a String.
                            if (!(value instanceof JSONArray)) {
                                break;
                            }
                            // A filter value that is not a JSONArray leaves the result false. Each
                            // element is turned into a string and lowercased when
                            // case-insensitive, then compared with the cast attribute string; the
                            // first exact match ends the loop.
                            JSONArray jsonArrayValue = (JSONArray) value;
                            boolean found = false;
                            for (int counter = 0; counter < jsonArrayValue.length(); counter++) {
                                Object parsedObject = jsonArrayValue.get(counter);
                                String objectToString;
                                if (parsedObject == null) {
                                    objectToString = null;
                                } else {
                                    objectToString = parsedObject.toString();
                                    if (!Boolean.valueOf(caseSensitive)) {
                                        objectToString = objectToString.toLowerCase();
                                    }
                                }
                                // The attribute is re-cast on every pass; a null cast result is
                                // treated as compareTo -1, so it never counts as found.
                                String attributeString = (String) attributeValueString.cast();
                                found = (attributeString == null
                                        ? -1 : attributeString.compareTo(objectToString)) == 0;
                                if (found) {
                                    break;
                                }
                            }
                            returnValue = found;
                            break;
                        }
                        case "is":
                            // Equality is decided by MOEString's own compareTo, so case handling
                            // follows the flag both wrappers were built with.
                            returnValue = attributeValueString.compareTo(valueString) == 0;
                            break;
                        case "startsWith":
                            // Prefix test of the cast attribute string against the filter value
                            // string.
                            returnValue = ((String)
                                    attributeValueString.cast()).startsWith((String) valueString.getValue());
                            break;
                        case "endsWith":
                            returnValue = ((String)
                                    attributeValueString.cast()).endsWith((String) valueString.getValue());
                            break;
                        // Like "in", but each array element is tried as a prefix of the attribute;
                        // the first element that matches makes the result true, and an empty array
                        // gives false.
                        case "startsWithInTheFollowing": {
                            if (!(value instanceof JSONArray)) {
                                break;
                            }
                            JSONArray jsonArrayValue = (JSONArray) value;
                            boolean toReturn = false;
                            for (int counter = 0; counter < jsonArrayValue.length(); counter++) {
                                Object parsedObject = jsonArrayValue.get(counter);
                                String objectToString;
                                if (parsedObject == null) {
                                    objectToString = null;
                                } else {
                                    objectToString = parsedObject.toString();
                                    if (!Boolean.valueOf(caseSensitive)) {
                                        objectToString = objectToString.toLowerCase();
                                    }

                                }
                                // Lowercasing the element when case-insensitive keeps it
                                // comparable with the attribute string produced by the case-aware
                                // cast.
                                toReturn = ((String)
                                        attributeValueString.cast()).startsWith(objectToString);
                                if (toReturn) {
                                    break;
                                }
                            }
                            returnValue = toReturn;
                            break;
                        }
                        // Each array element is tried as a substring of the attribute; any hit
                        // gives true. For example the attribute "premium user" with ["gold",
                        // "user"] is true on the second element.
                        case "containsInTheFollowing": {
                            if (!(value instanceof JSONArray)) {
                                break;
                            }
                            JSONArray jsonArrayValue = (JSONArray) value;
                            boolean toReturn = false;
                            for (int counter = 0; counter < jsonArrayValue.length(); counter++) {
                                Object parsedObject = jsonArrayValue.get(counter);
                                String objectToString;
                                if (parsedObject == null) {
                                    objectToString = null;
                                } else {
                                    objectToString = parsedObject.toString();
                                    if (!Boolean.valueOf(caseSensitive)) {
                                        objectToString = objectToString.toLowerCase();
                                    }
                                }
                                // The loop stops at the first element found inside the attribute,
                                // so later elements are not checked.
                                toReturn = ((String)
                                        attributeValueString.cast()).contains(objectToString);
                                if (toReturn) {
                                    break;
                                }
                            }
                            returnValue = toReturn;
                            break;
                        }
                        // Each array element is tried as a suffix of the attribute; any hit gives
                        // true, and a non-array filter value leaves false.
                        case "endsWithInTheFollowing": {
                            if (!(value instanceof JSONArray)) {
                                break;
                            }
                            JSONArray jsonArrayValue = (JSONArray) value;
                            boolean toReturn = false;
                            for (int counter = 0; counter < jsonArrayValue.length(); counter++) {
                                Object parsedObject = jsonArrayValue.get(counter);
                                String objectToString;
                                if (parsedObject == null) {
                                    objectToString = null;
                                } else {
                                    objectToString = parsedObject.toString();
                                    if (!Boolean.valueOf(caseSensitive)) {
                                        objectToString = objectToString.toLowerCase();
                                    }

                                }
                                // The first element the attribute ends with ends the loop with
                                // true.
                                toReturn = ((String)
                                        attributeValueString.cast()).endsWith(objectToString);
                                if (toReturn) {
                                    break;
                                }
                            }

                            returnValue = toReturn;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                // Both the attribute list and the filter value are wrapped with the case flag;
                // arrayFilterType says whether any element or all elements must satisfy the
                // operator.
                case "array_string":
                    MOEStringArray attributeValueStringArray = new MOEStringArray(attributeValue,
                            Boolean.valueOf(caseSensitive));
                    MOEStringArray valueStringArray = new MOEStringArray(value, Boolean.valueOf(caseSensitive));
                    // A negated filter is always evaluated with all_of before the final flip.
                    if (attributeFilter.getNegate()) {
                        arrayFilterType = "all_of";
                    }
                    switch (operator) {
                        case "exists":
                            returnValue = attributeValueStringArray.cast() != null;
                            break;
                        case "contains":
                            // The filter value is cast once and compared by its toString, so each
                            // attribute element is tested for containing that text.
                            ArrayList<String> remoteAttributeValue =
                                    (ArrayList<String>) attributeValueStringArray.cast();
                            Object localAttributeValue = valueStringArray.cast();
                            // all_of starts true and is cleared by the first element that fails;
                            // any_of starts false and is set by the first element that passes. For
                            // example ["abc","xbz"] containing "b" is true under all_of, and
                            // ["abc","xyz"] is true under any_of but false under all_of. An empty
                            // attribute list gives true for all_of and false for any_of.
                            boolean toReturnValueContains = "all_of".equals(arrayFilterType);
                            for (String value8 : remoteAttributeValue) {
                                // With negate set the type is all_of and both checks below can
                                // fire, so the loop ends at the first element: false if it fails,
                                // true if it passes, and an empty list keeps the initial true
                                // before the final flip.
                                if (!value8.contains(localAttributeValue.toString()) && "all_of".equals(arrayFilterType)) {
                                    toReturnValueContains = false;
                                    break;
                                }
                                // Reached only when the element passed or the type is not all_of;
                                // it sets true and stops for any_of or a negated filter.
                                if (value8.contains(localAttributeValue.toString())
                                        && ("any_of".equals(arrayFilterType) || attributeFilter.getNegate())) {
                                    toReturnValueContains = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueContains;
                            break;
                        // Same any_of and all_of scheme as contains, testing each attribute
                        // element for starting with the filter value's text.
                        case "startsWith":
                            ArrayList<String> remoteAttributeValueStartsWith =
                                    (ArrayList<String>) attributeValueStringArray.cast();
                            Object localAttributeValueStartsWith = valueStringArray.cast();
                            boolean toReturnValueStartsWith = "all_of".equals(arrayFilterType);
                            for (String value8 : remoteAttributeValueStartsWith) {
                                if (!value8.startsWith(localAttributeValueStartsWith.toString()) && "all_of".equals(arrayFilterType)) {
                                    toReturnValueStartsWith = false;
                                    break;
                                }
                                if (value8.startsWith(localAttributeValueStartsWith.toString())
                                        && ("any_of".equals(arrayFilterType) || attributeFilter.getNegate())) {
                                    toReturnValueStartsWith = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueStartsWith;
                            break;
                        // Same scheme again, testing each attribute element for ending with the
                        // filter value's text.
                        case "endsWith":
                            ArrayList<String> remoteAttributeValueEndsWith =
                                    (ArrayList<String>) attributeValueStringArray.cast();
                            Object localAttributeValueEndsWith = valueStringArray.cast();
                            boolean toReturnValueEndsWith = "all_of".equals(arrayFilterType);
                            for (String value8 : remoteAttributeValueEndsWith) {
                                if (!value8.endsWith(localAttributeValueEndsWith.toString()) && "all_of".equals(arrayFilterType)) {
                                    toReturnValueEndsWith = false;
                                    break;
                                }
                                if (value8.endsWith(localAttributeValueEndsWith.toString())
                                        && ("any_of".equals(arrayFilterType) || attributeFilter.getNegate())) {
                                    toReturnValueEndsWith = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueEndsWith;
                            break;
                        // Same any_of and all_of scheme, comparing each attribute element for
                        // equality with the cast filter value.
                        case "is":
                            ArrayList<String> remoteAttributeValueIs =
                                    (ArrayList<String>) attributeValueStringArray.cast();
                            Object localAttributeValueIs = valueStringArray.cast();
                            boolean toReturnValueIs = "all_of".equals(arrayFilterType);
                            for (String value8 : remoteAttributeValueIs) {
                                // String.equals against an Object is true only when the cast
                                // filter value is an equal String.
                                if (!value8.equals(localAttributeValueIs) && "all_of".equals(arrayFilterType)) {
                                    toReturnValueIs = false;
                                    break;
                                }
                                if (value8.equals(localAttributeValueIs)
                                        && ("any_of".equals(arrayFilterType) || attributeFilter.getNegate())) {
                                    toReturnValueIs = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueIs;
                            break;
                        // Both sides are lists here: all_of needs every attribute element to
                        // appear in the filter list, any_of needs at least one. For example the
                        // attribute ["a","b"] with the filter ["a","c"] is false under all_of and
                        // true under any_of.
                        case "in":
                            ArrayList<String> remoteAttributeValueIn =
                                    (ArrayList<String>) attributeValueStringArray.cast();
                            ArrayList<String> localAttributeValueIn = (ArrayList<String>) valueStringArray.cast();
                            boolean toReturnValueIn = false;
                            // containsAll on an empty attribute list is true, so an empty
                            // attribute passes all_of; an array type other than all_of or any_of
                            // leaves false.
                            if ("all_of".equals(arrayFilterType)) {
                                toReturnValueIn = localAttributeValueIn.containsAll(remoteAttributeValueIn);
                            } else if ("any_of".equals(arrayFilterType)) {
                                for (String value8 : remoteAttributeValueIn) {
                                    if (localAttributeValueIn.contains(value8)) {
                                        toReturnValueIn = true;
                                        break;
                                    }
                                }
                            }

                            returnValue = toReturnValueIn;
                            break;
                        default:
                            break;
                    }
                    break;
                // Bool values and bool arrays both go to ValidateFilter, which holds the filter
                // set up at the top of this method.
                case "bool":
                case "array_bool":
                    returnValue = validateFilter.applyBoolOperation(attributeValue);
                    break;
                // The attribute and both filter operands are wrapped up front, including value1,
                // which only between reads.
                case "double":
                    MOEDouble attributeValueDouble = new MOEDouble(attributeValue);
                    MOEDouble valueDouble = new MOEDouble(value);
                    MOEDouble value1Double = new MOEDouble(value1);
                    switch (operator) {
                        case "exists":
                            returnValue = attributeValueDouble.cast() != null;
                            break;
                        // A non-array filter value leaves false; otherwise each element is wrapped
                        // in MOEDouble and compared by MOEDouble's compareTo, stopping at the
                        // first equal one.
                        case "in": {
                            if (!(value instanceof JSONArray)) {
                                break;
                            }
                            JSONArray jsonArrayValue = (JSONArray) value;
                            boolean found = false;
                            for (int counter = 0; counter < jsonArrayValue.length(); counter++) {
                                // Equality here follows MOEDouble.compareTo, so values given in
                                // another form can still match if that wrapper turns them into the
                                // same number.
                                found = attributeValueDouble.compareTo
                                        (new MOEDouble(jsonArrayValue.get(counter))) == 0;
                                if (found) {
                                    break;
                                }
                            }
                            returnValue = found;
                            break;
                        }
                        case "is":
                            returnValue = attributeValueDouble.compareTo(valueDouble) == 0;
                            break;
                        case "greaterThan":
                            returnValue = attributeValueDouble.compareTo(valueDouble) > 0;
                            break;
                        case "lessThan":
                            returnValue = attributeValueDouble.compareTo(valueDouble) < 0;
                            break;
                        // By Java precedence this is equal to value, or greater than value and
                        // less than value1, so the range takes in value and leaves out value1. For
                        // example with 10 and 20, 10 and 15 match but 20 does not.
                        case "between":
                            returnValue = (attributeValueDouble.compareTo(valueDouble) == 0)
                                    || (attributeValueDouble.compareTo(valueDouble) > 0)
                                    && (attributeValueDouble.compareTo(value1Double) < 0);
                            break;
                        default:
                            break;
                    }
                    break;
                // Without an extract type the whole datetime is compared through ValidateFilter;
                // with one, the chosen part of the date is compared through BaseOperation.
                case "datetime":
                    // The extract type must be non-null here, since isEmpty is called on it
                    // directly.
                    if (attributeFilter.getExtractType().isEmpty()) {
                        returnValue = validateFilter.applyDatetimeOperation(attributeValue);
                    } else {
                        // Each extract type builds the attribute and both filter operands as
                        // DayOfWeekDataType with the same value type, operator, time zone and
                        // trailing int; only the attribute operand gets the extra true argument.
                        String extractType = attributeFilter.getExtractType();
                        String valueType = attributeFilter.getValueType();
                        // An extract type not listed here leaves the result false.
                        switch (extractType) {
                            case "day_of_the_week":
                                returnValue = BaseOperation.apply(operator,
                                        new DayOfWeekDataType(attributeValue, valueType, operator, (TimeZone) validateFilter.filterValue, true, 0),
                                        new DayOfWeekDataType(value, valueType, operator, (TimeZone) validateFilter.filterValue, 0),
                                        new DayOfWeekDataType(value1, valueType, operator, (TimeZone) validateFilter.filterValue, 0));
                                break;
                            case "time_of_the_day":
                                returnValue = BaseOperation.apply(operator,
                                        new DayOfWeekDataType(attributeValue, valueType, operator, (TimeZone) validateFilter.filterValue, true, 3),
                                        new DayOfWeekDataType(value, valueType, operator, (TimeZone) validateFilter.filterValue, 3),
                                        new DayOfWeekDataType(value1, valueType, operator, (TimeZone) validateFilter.filterValue, 3));
                                break;
                            case "date_month_of_the_year":
                                returnValue = BaseOperation.apply(operator,
                                        new DayOfWeekDataType(attributeValue, valueType, operator, (TimeZone) validateFilter.filterValue, true, 1),
                                        new DayOfWeekDataType(value, valueType, operator, (TimeZone) validateFilter.filterValue, 1),
                                        new DayOfWeekDataType(value1, valueType, operator, (TimeZone) validateFilter.filterValue, 1));
                                break;
                            case "month_of_the_year":
                                returnValue = BaseOperation.apply(operator,
                                        new DayOfWeekDataType(attributeValue, valueType, operator, (TimeZone) validateFilter.filterValue, true, 4),
                                        new DayOfWeekDataType(value, valueType, operator, (TimeZone) validateFilter.filterValue, 4),
                                        new DayOfWeekDataType(value1, valueType, operator, (TimeZone) validateFilter.filterValue, 4));
                                break;
                            case "day_of_the_month":
                                returnValue = BaseOperation.apply(operator,
                                        new DayOfWeekDataType(attributeValue, valueType, operator, (TimeZone) validateFilter.filterValue, true, 2),
                                        new DayOfWeekDataType(value, valueType, operator, (TimeZone) validateFilter.filterValue, 2),
                                        new DayOfWeekDataType(value1, valueType, operator, (TimeZone) validateFilter.filterValue, 2));
                                break;
                        }
                    }
                    break;
                // Datetime arrays take the same ValidateFilter path as plain datetimes with no
                // extract type.
                case "array_datetime":
                    returnValue = validateFilter.applyDatetimeOperation(attributeValue);
                    break;
                // The attribute and both filter operands are wrapped as double arrays; value1 is
                // read only by between.
                case "array_double":
                    final MOEDoubleArray filterValueDoubleArray = new MOEDoubleArray(value);
                    final MOEDoubleArray filterValue1DoubleArray = new MOEDoubleArray(value1);
                    final MOEDoubleArray attributeValueDoubleArray = new MOEDoubleArray(attributeValue);

                    // As with string arrays, a negated filter is always evaluated as all_of before
                    // the final flip.
                    if (attributeFilter.getNegate()) {
                        arrayFilterType = "all_of";
                    }
                    switch (operator) {
                        case "exists":
                            returnValue = attributeValueDoubleArray.cast() != null;
                            break;
                        // Set membership by Double equality: all_of needs every attribute number
                        // in the filter list, any_of needs one. For example [1.0, 2.0] against
                        // [1.0, 3.0] is false under all_of and true under any_of.
                        case "in":
                            ArrayList<Double> remoteAttributeValueIn =
                                    (ArrayList<Double>) attributeValueDoubleArray.cast();
                            ArrayList<Double> localAttributeValueIn =
                                    (ArrayList<Double>) filterValueDoubleArray.cast();
                            boolean toReturnValueIn = false;
                            // equals is called on arrayFilterType directly here, so the type must
                            // be non-null for this operator unless negate has set it.
                            if (arrayFilterType.equals("all_of")) {
                                toReturnValueIn = localAttributeValueIn.containsAll(remoteAttributeValueIn);
                            } else if (arrayFilterType.equals("any_of")) {
                                for (Double doubleObj : remoteAttributeValueIn) {
                                    if (localAttributeValueIn.contains(doubleObj)) {
                                        toReturnValueIn = true;
                                        break;
                                    }
                                }
                            }
                            returnValue = toReturnValueIn;
                            break;
                        // Each attribute number is compared by Double.equals with the cast filter
                        // value, which is true only if that value is an equal Double.
                        case "is":
                            ArrayList<Double> remoteAttributeValuesIs =
                                    (ArrayList<Double>) attributeValueDoubleArray.cast();
                            Object filterValueIs = filterValueDoubleArray.cast();
                            // all_of starts true and the first failing element clears it; any_of
                            // starts false and the first passing element sets it; an empty list
                            // gives true for all_of and false for any_of.
                            boolean toReturnValueIs = arrayFilterType.equals("all_of");
                            for (Double attributeValueDouble1 : remoteAttributeValuesIs) {
                                if (!attributeValueDouble1.equals(filterValueIs) && arrayFilterType.equals("all_of")) {
                                    toReturnValueIs = false;
                                    break;
                                }
                                if (attributeValueDouble1.equals(filterValueIs)
                                        && (arrayFilterType.equals("any_of") || attributeFilter.getNegate())) {
                                    toReturnValueIs = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueIs;
                            break;
                        // The cast filter value is unboxed as a Double, so it must resolve to a
                        // single number for this operator. For example [5.0, 8.0] greater than 4
                        // is true under all_of, and [3.0, 8.0] is true only under any_of.
                        case "greaterThan":
                            ArrayList<Double> remoteAttributeValueGreaterThan =
                                    (ArrayList<Double>) attributeValueDoubleArray.cast();
                            Object filterValueGreaterThan = filterValueDoubleArray.cast();
                            boolean toReturnValueGreaterThan = arrayFilterType.equals("all_of");
                            for (Double attributeValueDouble1 : remoteAttributeValueGreaterThan) {
                                // With negate set, both checks can fire, so the first element
                                // alone decides before the final flip, and an empty list keeps
                                // true.
                                if (attributeValueDouble1 <= (Double) filterValueGreaterThan && arrayFilterType.equals("all_of")) {
                                    toReturnValueGreaterThan = false;
                                    break;
                                }
                                if (attributeValueDouble1 > (Double) filterValueGreaterThan
                                        && (arrayFilterType.equals("any_of") || attributeFilter.getNegate())) {
                                    toReturnValueGreaterThan = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueGreaterThan;
                            break;
                        // Mirror of greaterThan, using a strict less-than per element and unboxing
                        // the filter value as a Double.
                        case "lessThan":
                            ArrayList<Double> remoteAttributeValueLessThan =
                                    (ArrayList<Double>) attributeValueDoubleArray.cast();
                            Object filterValueLessThan = filterValueDoubleArray.cast();
                            boolean toReturnValueLessThan = arrayFilterType.equals("all_of");
                            for (Double attributeValueDouble1 : remoteAttributeValueLessThan) {
                                if (attributeValueDouble1 >= (Double) filterValueLessThan && arrayFilterType.equals("all_of")) {
                                    toReturnValueLessThan = false;
                                    break;
                                }
                                if (attributeValueDouble1 < (Double) filterValueLessThan
                                        && (arrayFilterType.equals("any_of") || attributeFilter.getNegate())) {
                                    toReturnValueLessThan = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueLessThan;
                            break;
                        // Range per element is value inclusive to value1 exclusive; for example
                        // with 10 and 20, the element 10 passes and 20 fails. Both bounds are
                        // unboxed as Doubles.
                        case "between":
                            ArrayList<Double> remoteAttributeValueBetween =
                                    (ArrayList<Double>) attributeValueDoubleArray.cast();
                            Object filterValueBetween = filterValueDoubleArray.cast();
                            Object filterValue1Between = filterValue1DoubleArray.cast();
                            boolean toReturnValueBetween = arrayFilterType.equals("all_of");
                            for (Double attributeValueDouble1 : remoteAttributeValueBetween) {
                                // Under all_of, the first element outside the range clears the
                                // result and stops the loop.
                                if (!((attributeValueDouble1 >= (Double) filterValueBetween)
                                        && (attributeValueDouble1 < (Double) filterValue1Between)) && arrayFilterType.equals("all_of")) {
                                    toReturnValueBetween = false;
                                    break;
                                }
                                if ((attributeValueDouble1 >= (Double) filterValueBetween)
                                        && (attributeValueDouble1 < (Double) filterValue1Between)
                                        && (arrayFilterType.equals("any_of") || attributeFilter.getNegate())) {
                                    toReturnValueBetween = true;
                                    break;
                                }
                            }
                            returnValue = toReturnValueBetween;
                            break;
                    }
                    break;
                // Unknown data types leave the result false, which negation can still turn into
                // true.
                default:
                    break;
            }
        }
        //if the filter is negated then reverse the final result
        if (attributeFilter.getNegate()) {
            // The flip applies to every path, including a null attribute value and unknown types
            // or operators.
            returnValue = !returnValue;
        }

        // The value returned is the per-type result, inverted when the filter is negated.
        return returnValue;
    }

    /**
     * checks
     * 0. filterCondition and filters should not be null.
     * 1. filters of the filterCondition should be a JSONArray, otherwise the result is false.
     *
     * @return boolean as the evaluation result
     * @throws InvalidFilterException if filterCondition or filters is null
     * @throws JSONException
     */
    public final boolean evaluate() throws InvalidFilterException, JSONException {

        // Evaluates this condition's filters array against the filters object. An empty array is
        // true, a non-array is false, and the single all-users custom segment filter is true.
        // Otherwise each entry is either a nested group, a group over an array of nested objects,
        // or a leaf attribute filter; their results combine by filter_operator, and without "and"
        // or "or" the last entry's result is returned.
        boolean toReturn = false;
        // Both inputs are needed before anything is read; the check runs again in every nested
        // evaluator built below.
        if (filterCondition == null || filters == null) {
            throw new InvalidFilterException();
        }
        // optString and opt return defaults instead of throwing when the keys are missing, so a
        // missing filters key falls through to the non-array case.
        final String filterOperator = filterCondition.optString("filter_operator");
        final Object filterCondition_filters = filterCondition.opt("filters");
        // Any filters value that is not an array, including a missing one, gives false.
        if (!(filterCondition_filters instanceof JSONArray)) {
            return toReturn;
        }
        JSONArray jsonArrayFilterCondition_filters = (JSONArray) filterCondition_filters;
        // An empty filter list matches every input.
        if (jsonArrayFilterCondition_filters.length() == 0) {
            return true;
        }
        // With exactly one entry, a custom_segments filter whose id is the all-users segment id
        // matches at once, without checking any attribute.
        if (jsonArrayFilterCondition_filters.length() <= 1) {
            JSONObject filterObject = jsonArrayFilterCondition_filters.getJSONObject(0);
            String filterType = filterObject.optString("filter_type");
            String id = filterObject.optString("id");
            if ("custom_segments".equals(filterType) && "moe_all_users".equals(id)) {
                return true;
            }
        }
        // Entries are evaluated in order, and the operator checks at the end of each pass may
        // return early, so later entries are then never evaluated.
        for (int counter = 0; counter < jsonArrayFilterCondition_filters.length(); counter++) {

            JSONObject jsonObjectNestedFilterCondition =
                    jsonArrayFilterCondition_filters.getJSONObject(counter);
            // An entry with its own filter_operator is a group; one that also has data_type
            // applies that group to the nested values stored under its name.
            if (jsonObjectNestedFilterCondition.has("filter_operator")) {
                // The group is run once per nested object and is true if any one of them matches;
                // a name absent from filters leaves an empty array, so the result is false.
                if (jsonObjectNestedFilterCondition.has("data_type")) {
                    String dataType = jsonObjectNestedFilterCondition.getString("data_type");
                    String name = jsonObjectNestedFilterCondition.getString("name");
                    JSONArray nestedFiltersArray = new JSONArray();
                    // An object value is wrapped in a one-element array so both shapes go through
                    // the same loop.
                    if (filters.keySet().contains(name)) {
                        if ("object".equals(dataType)) {
                            JSONObject jsonObject = filters.getJSONObject(name);
                            nestedFiltersArray = new JSONArray();
                            nestedFiltersArray.put(jsonObject);
                        } else {
                            // Any data type other than object must hold a JSONArray under that
                            // name, or getJSONArray throws.
                            nestedFiltersArray = filters.getJSONArray(name);
                        }
                    }
                    // Cleared before the loop so an empty nested array gives false rather than
                    // carrying over the previous entry's result.
                    toReturn = false;
                    // Each element must be a JSON object; the loop stops at the first element that
                    // satisfies the group.
                    for (int counter1 = 0; counter1 < nestedFiltersArray.length(); counter1++) {

                        JSONObject nestedFiltersObject = (JSONObject) nestedFiltersArray.get(counter1);
                        // The nested evaluator gets this entry as its condition and one nested
                        // object as its filters, so names inside the group resolve against that
                        // object.
                        toReturn = new ConditionEvaluator(jsonObjectNestedFilterCondition,
                                nestedFiltersObject, appTimeZone).evaluate();
                        if (toReturn) {
                            break;
                        }
                    }
                } else {
                    //nested case.
                    toReturn = new ConditionEvaluator(jsonObjectNestedFilterCondition,
                            filters, appTimeZone).evaluate();
                }
            } else {
                // An entry without filter_operator is a leaf; it is parsed into an AttributeFilter
                // and its value is looked up by name, giving null if absent.
                AttributeFilter attributeFilter = new AttributeFilter();
                attributeFilter.serializeJson(jsonObjectNestedFilterCondition);

                //start: Populate the dynamic values
                String name = attributeFilter.getName();
                // opt returns null for a missing name, which doesSatisfyFilter treats as not
                // matching before negation.
                Object attributeValue = filters.opt(name);

                //dynamic attribute validation
                boolean isDynamicValue = attributeFilter.getIsDynamicValue();

                // Dynamic filter values name another attribute in the form ['key'], and the key's
                // value from filters replaces them before comparison.
                if (isDynamicValue) {
                    // The capture is non-greedy, so in "['age']" group 1 is age and the first
                    // quoted key is taken; a value with no match is left as it is.
                    Pattern pattern = Pattern.compile("\\['(.*?)'\\]");
                    Object value = attributeFilter.getValue();

                    // For an array value, each element that holds a reference is replaced in that
                    // same array object; other elements are kept.
                    if (value instanceof JSONArray) {
                        JSONArray jsonArrayValue = (JSONArray) value;
                        for (int counter1 = 0; counter1 < jsonArrayValue.length(); counter1++) {
                            Matcher matcher = pattern.matcher(jsonArrayValue.getString(counter1));
                            if (matcher.find()) {
                                // filters.opt gives null for a key that is missing, so a reference
                                // to an unknown attribute becomes a null element.
                                jsonArrayValue.put(counter1, filters.opt(matcher.group(1)));
                            }
                        }
                    } else {
                        // A non-array dynamic value is matched on its string form, so value must
                        // be non-null here.
                        Matcher matcher = pattern.matcher(value.toString());
                        if (matcher.find()) {
                            attributeFilter.setValue(filters.opt(matcher.group(1)));
                        }
                    }
                }
                //end: Populate the dynamic values

                ValidateFilter validateFilter = new ValidateFilter(attributeFilter, attributeValue);
                // Validation runs before the comparison so that malformed filters never reach
                // doesSatisfyFilter.
                try {
                    // isFiltersValid reports problems only by throwing; its return value is not
                    // used.
                    validateFilter.isFiltersValid();
                    toReturn = doesSatisfyFilter(attributeFilter, attributeValue);
                } catch (InvalidFieldValueException e) {
                    // An invalid filter counts as not matching, so the result is false, or true
                    // when the filter is negated.
                    toReturn = attributeFilter.getNegate();
                }
            }
            // Short-circuit: "or" returns on the first true entry and "and" on the first false
            // one; any other operator lets the loop run to the end.
            if (toReturn && filterOperator.equals("or")) {
                return true;
            } else if (!toReturn && filterOperator.equals("and")) {
                return false;
            }
        }
        // Reached when no short-circuit fired; this is the result of the last entry evaluated.
        return toReturn;
    }
}
