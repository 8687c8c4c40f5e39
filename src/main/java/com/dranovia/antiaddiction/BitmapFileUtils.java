/*
 * Compresses a Bitmap losslessly to PNG and Base64-encodes the bytes, so an image can be carried
 * as text.
 */
package com.dranovia.antiaddiction;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapFileUtils {

    /**
     * Bitmap 转为 Base64 的 PNG 字符串；null 返回 ""
     */
    public static String BitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the result on a single line with no line breaks, which suits JSON values
        // and messages.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
