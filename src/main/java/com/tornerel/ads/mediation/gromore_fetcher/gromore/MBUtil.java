/*
 * Pulls one field value out of an object by reflection, returning null when no field matches or
 * reflection fails.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;

import java.lang.reflect.Field;
import java.util.List;

public class MBUtil {

    /**
     * 取 object 持有的 adapter 广告：第一个值的类（或父类）名为 className 的字段的值
     */
    public static Object getMBObjectInstance(Object object, String className) {
        try {
            List<Field> fieldList = ReflectUtil.getSuperClassFieldListWithObject(object, className);
            if (fieldList.size() > 0) {
                Field field = fieldList.get(0);
                // setAccessible allows private fields to be read. Only the first listed match is
                // used.
                field.setAccessible(true);
                return field.get(object);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }
}
