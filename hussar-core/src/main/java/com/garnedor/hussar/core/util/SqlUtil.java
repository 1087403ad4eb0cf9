/*
 * Builds a comma-separated list of "?" placeholders, one per list element, for a parameterized SQL
 * statement.
 */
package com.garnedor.hussar.core.util;

import java.util.List;

/**
 * 转换sql util
 */
public final class SqlUtil {

    private SqlUtil() {
    }

    public static String parse(List<?> fieldItems) {
        String s = "";
        // A null or empty list gives an empty string; three items give "?,?,?".
        if (fieldItems != null && fieldItems.size() > 0) {
            s += "?";
            for (int i = 1; i < fieldItems.size(); i++) {
                s += ",?";
            }
        }
        return s;
    }

}
