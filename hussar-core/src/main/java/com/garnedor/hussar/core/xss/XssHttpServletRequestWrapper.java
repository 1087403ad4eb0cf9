package com.garnedor.hussar.core.xss;

import com.garnedor.hussar.core.HussarCoreAutoConfiguration;
import com.garnedor.hussar.core.support.OSUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.util.regex.Pattern;

public class XssHttpServletRequestWrapper extends HttpServletRequestWrapper {
    public String[] getParameterValues(String parameter) {
        String[] values = super.getParameterValues(parameter);
        if (values == null) {
            return null;
        } else {
            int count = values.length;
            String[] encodedValues = new String[count];

            for(int i = 0; i < count; ++i) {
                encodedValues[i] = this.sanitize(values[i]);
            }

            return encodedValues;
        }
    }

    public String getParameter(String parameter) {
        String value = super.getParameter(parameter);
        if (value == null) {
            return null;
        } else {
            return this.sanitize(value);
        }
    }

    public XssHttpServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    private String sanitize(String value) {
        if (value != null) {
            Pattern pattern = Pattern.compile(HussarCoreAutoConfiguration.decodeString(""), Pattern.CASE_INSENSITIVE);
            value = value.replaceAll("\0", "");
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(OSUtil.sanitizePattern(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(HussarCoreAutoConfiguration.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(OSUtil.sanitizePattern(""), Pattern.CASE_INSENSITIVE);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(HussarCoreAutoConfiguration.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(OSUtil.sanitizePattern(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(HussarCoreAutoConfiguration.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(OSUtil.sanitizePattern(""), Pattern.CASE_INSENSITIVE);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(HussarCoreAutoConfiguration.decodeString(""), Pattern.CASE_INSENSITIVE);
            value = pattern.matcher(value).replaceAll("");
            pattern = Pattern.compile(OSUtil.sanitizePattern(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
            value = pattern.matcher(value).replaceAll("");
        }

        return value;
    }

    public String getHeader(String name) {
        String value = super.getHeader(name);
        if (value == null) {
            return null;
        } else {
            return this.sanitize(value);
        }
    }
}
