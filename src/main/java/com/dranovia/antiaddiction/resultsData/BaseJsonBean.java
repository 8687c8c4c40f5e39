/*
 * Base for reply objects: toString serializes the object with fastjson, so each subclass's
 * toString yields its JSON.
 */
package com.dranovia.antiaddiction.resultsData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseJsonBean implements Serializable {
    public BaseJsonBean() {
        super();
    }
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
