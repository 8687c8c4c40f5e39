/*
 * Plain holder for one HTTP result: status code, body text and header map, all public and set
 * directly by whoever builds it.
 */
package com.draralia.privacy.policy.common;

import com.draralia.privacy.policy.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 描述HTTP返回信息的类
 */
public final class ResponseData {
    /**
     * 返回码
     */
    public int retCode;
    /**
     * 返回信息
     */
    public String retResp;
    /**
     * 返回的Header信息
     */
    public Map<String, List<String>> headerFields;

    private ResponseData() {
    }

    /**
     * Only way to create an instance; fields start at 0 and null until the caller assigns them.
     */
    public static ResponseData buildResponseData() {
        return new ResponseData();
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "retCode='" + retCode + '\'' +
                ", retResp='" + retResp + '\'' +
                ", headerFields='" + StringUtil.getExtendedString(headerFields) + '\'' +
                '}';
    }
}
