/*
 * Generic reply with bool, int and string value slots. customMethodByString sends it with these
 * slots left at false, 0 and null.
 */
package com.dranovia.antiaddiction.resultsData;

import com.alibaba.fastjson.annotation.JSONField;

public class CommonResultsData extends ResultsData {

    @JSONField(name="valueBool")
    public boolean valueBool;

    @JSONField(name="valueInt")
    public int valueInt;

    @JSONField(name="valueString")
    public String valueString;


    public CommonResultsData(String callBackName, boolean ret, int code, String msg) {
        super(callBackName, ret, code, msg);
    }
}
