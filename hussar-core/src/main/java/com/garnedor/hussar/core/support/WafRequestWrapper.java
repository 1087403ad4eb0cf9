package com.garnedor.hussar.core.support;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

/**
 * 请求参数经 WafKit 去除SQL注入和XSS
 */
public class WafRequestWrapper extends HttpServletRequestWrapper {

    public WafRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    /**
     * Builds a new array, so the wrapped request's values are left as they were. An absent
     * parameter still gives null.
     */
    public String[] getParameterValues(String parameter) {
        String[] values = super.getParameterValues(parameter);
        if (values == null) {
            return null;
        }
        String[] strippedValues = new String[values.length];
        for (int i = 0; i < values.length; ++i) {
            strippedValues[i] = WafKit.stripSqlXSS(values[i]);
        }
        return strippedValues;
    }

    public String getParameter(String parameter) {
        return WafKit.stripSqlXSS(super.getParameter(parameter));
    }
}
