// Stand-in for MoEngage's campaign filter condition (see README; MoEngage is not served): one
// attribute condition, read from its JSON. Java, so that value and value1 stay platform-typed for
// their callers.
package com.moengage.evaluator;

import org.json.JSONObject;

public class AttributeFilter {
    private String name;
    private String operator;
    private String dataType;
    private String valueType;
    private String extractType = "";
    private Object value;
    private Object value1;
    private Object caseSensitive;
    private String arrayFilterType;
    private boolean negate;
    private boolean isDynamicValue;

    public void serializeJson(JSONObject json) {
        name = json.optString("name", null);
        operator = json.optString("operator", null);
        dataType = json.optString("data_type", null);
        valueType = json.optString("value_type", null);
        extractType = json.optString("extract_type", "");
        value = json.opt("value");
        value1 = json.opt("value1");
        caseSensitive = json.opt("case");
        arrayFilterType = json.optString("array_filter_type", null);
        negate = json.optBoolean("negate");
        isDynamicValue = json.optBoolean("is_dynamic_value");
    }

    public String getName() { return name; }

    public String getOperator() { return operator; }

    public String getDataType() { return dataType; }

    public String getValueType() { return valueType; }

    public String getExtractType() { return extractType; }

    public Object getValue() { return value; }

    public Object getValue1() { return value1; }

    public void setValue(Object value) { this.value = value; }

    /** Whether texts compare case-sensitively, as the condition gives it (null when absent). */
    public Object getCase() { return caseSensitive; }

    /** "all_of" or "any_of": whether every element of an array attribute must match, or one. */
    public String getArrayFilterType() { return arrayFilterType; }

    /** The condition holds when the filter does not. */
    public boolean getNegate() { return negate; }

    /** The value names other attributes, as ['name'], whose values it takes. */
    public boolean getIsDynamicValue() { return isDynamicValue; }
}
