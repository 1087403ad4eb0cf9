/*
 * Spring configuration that component-scans its own package and subpackages. It also hosts the
 * string-rebuilding helper that MultiSetMap calls for its assertion message.
 */
package com.garnedor.hussar.core;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 全局自动配置以及扫描
 * </p>
 */
@Configuration
@ComponentScan
public class HussarCoreAutoConfiguration {
    public static String decodeString( String string) {
        StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
        // Unlike Contact's version, the key puts the caller's method name before its class name,
        // by inserting it at index 0.
        String str = new StringBuffer(stackTraceElements[1].getClassName()).insert(0, stackTraceElements[1].getMethodName()).toString();
        int length = (str.length()-1);
        int keyValue =(4 << 3) ^ ( 2^5);
        int keyValue1 =(( 3 ^5) << 3) ^( 3 ^5);
        int keyValue2 = (4 << 4) ^ (2 << 1);
        int strLenth = ((String)string).length();
        char[] chars = new char[strLenth];
        for (int i = (strLenth-1),j=length,k=length; i>=0; i--) {
            // The later character of each pair uses keyValue2 and the earlier one keyValue1, and
            // the key index steps back and wraps as in the other helpers.
            chars[i] = (char)(((String)string).charAt(i)^str.charAt(j)^keyValue2);
            if(--i<0){break;}
            chars[i] = (char)(((String)string).charAt(i)^str.charAt(j)^keyValue1);
            j--;
            if(j<0){j=k;}
        }
        return new String(chars);
    }
}
