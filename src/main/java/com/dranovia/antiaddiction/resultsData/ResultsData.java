/*
 * Common reply fields: callBackName echoes the request, and ret and code give the outcome.
 * Handlers use true/0 for success and false/-1 for a failed page open, and msg carries any SDK
 * message.
 */
package com.dranovia.antiaddiction.resultsData;

import com.alibaba.fastjson.annotation.JSONField;

public class ResultsData extends BaseJsonBean{
    @JSONField(name="callBackName")
    public String callBackName;
    @JSONField(name="ret")
    public boolean ret;
    @JSONField(name="code")
    public int code;
    @JSONField(name="msg")
    public String msg;

    public ResultsData(String callBackName, boolean ret, int code, String msg) {
        this.callBackName = callBackName;
        this.ret = ret;
        this.code = code;
        this.msg = msg;
    }
}
