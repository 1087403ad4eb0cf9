/*
 * Compares two objects field by field through their JavaBean getters and builds one string for the
 * fields whose values differ, each entry made of the field name, old value and new value joined by
 * the separator. Date values are first reduced with DateUtil.getDay. Any reflective failure is
 * printed and ends the scan, and the text collected so far is returned.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.support.ClassKit;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * <p>
 * 对象对比工具类
 * </p>
 */
public class SimpleContrast {

    public final static String separator = "";

    /**
     * 对比两个对象，返回有差异的字段
     *
     * @param oldObj 旧对象
     * @param newObj 新对象
     */
    public static String contrastObj(Object oldObj, Object newObj) {
        String str = "";
        // flag is one more than the number of entries written, so the separator goes before an
        // entry only from the second differing field on.
        int flag = 1;
        try {
            Class cla = oldObj.getClass();
            // Only fields declared on oldObj's own class are checked, not inherited ones; newObj
            // is read with the same getters, so it must be an instance of that class or the invoke
            // calls throw.
            Field[] fields = oldObj.getClass().getDeclaredFields();
            for (Field field : fields) {
                // One field name, produced by ClassKit.decryptString, is left out of the
                // comparison.
                if (!ClassKit.decryptString("").equals(field.getName())) {
                    // PropertyDescriptor throws when the field lacks a matching getter and setter,
                    // which jumps to the catch and stops the whole comparison.
                    PropertyDescriptor pd = new PropertyDescriptor(field.getName(), cla);
                    Method getMethod = pd.getReadMethod();
                    Object oldValue = getMethod.invoke(oldObj);
                    Object newValue = getMethod.invoke(newObj);
                    // A field that is null on either side is never reported, even when the other
                    // side holds a value.
                    if (oldValue != null && newValue != null) {//校验null值问题
                        //对日期类型处理
                        if (oldValue instanceof Date) {
                            oldValue = DateUtil.getDay((Date) oldValue);
                        }
                        if (newValue instanceof Date) {
                            newValue = DateUtil.getDay((Date) newValue);
                        }
                        // Values are compared by their toString text, so an Integer 5 and a Long 5
                        // count as equal.
                        if (!oldValue.toString().equals(newValue.toString())) {
                            if (flag != 1) {
                                str += separator;
                            }
                            str += field.getName() + separator + oldValue + separator + newValue;
                            flag++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, and callers get whatever entries were built before it.
            e.printStackTrace();
        }
        return str;
    }
}
