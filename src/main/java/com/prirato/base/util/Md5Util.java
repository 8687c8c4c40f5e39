/*
 * Computes the MD5 of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.prirato.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };


    /**
     * Returns null for an empty string, because no digest is computed for zero bytes. A null text
     * throws on getBytes.
     */
    public static String md5(String text)
    {
        String result = null;
        byte[] src = text.getBytes();
        byte[] md5 = null;
        // 用于哈希计算的类 MessageDigest
        MessageDigest digest = null;

        if(src != null && src.length > 0){
            try {
                // 实例化MessageDigest类
                digest = MessageDigest.getInstance("MD5");
                // 填入原始数据
                digest.update(src);
                // 完成哈希计算，得到的原始的哈希字符数组
                md5 = digest.digest();
            } catch(NoSuchAlgorithmException ex){
                ex.printStackTrace();
            }
        }

        if(md5 != null){
            int md5Len = md5.length;
            if(md5Len > 0){
                char[] md5Str = new char[md5Len * 2];

                // 记录当前指针
                int k = 0;
                for (byte byte0 : md5)
                {
                    // >>>, 逻辑的右移，忽略“符号”位，空位都以0来补齐
                    md5Str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                    md5Str[k++] = HEX_DIGITS[byte0 & 0xf];

                }

                result = new String(md5Str).toLowerCase();
            }
        }

        return result;
    }
}
