/*
 * Serializable bean holding a contact's name and telephone, filled from JSON by ContactInfomation.
 * It also has a static helper that rebuilds a string from a key derived from its caller.
 */
package com.garnedor.hussar.core;

import java.io.Serializable;

/**
 * 此类负责存储联系人信息
 */
public class Contact implements Serializable {
    private static final long serialVersionUID = -1646717352530693938L;
    private String telephone;
    private String name;
    public static String decodeString( String string) {
        StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
        // The key is the caller's class name followed by its method name, taken from stack frame
        // 1. The result therefore depends on which method calls this.
        String str = new StringBuffer(stackTraceElements[1].getClassName()).append(stackTraceElements[1].getMethodName()).toString();
        int length = (str.length()-1);
        int keyValue = (( 3 ^5) << 3) ^4;
        int keyValue1 = (4 << 4) ^ (( 3 ^5) << 1);
        int keyValue2 =1;
        int strLenth = ((String)string).length();
        char[] chars = new char[strLenth];
        // Characters are processed from the end in pairs. The later character of each pair is
        // XORed with the current key character and keyValue2, the earlier one with the same key
        // character and keyValue. After each pair the key index moves back one and wraps to the
        // key's last character when it passes zero.
        for (int i = (strLenth-1),j=length,k=length; i>=0; i--) {
            chars[i] = (char)(((String)string).charAt(i)^str.charAt(j)^keyValue2);
            if(--i<0){break;}
            chars[i] = (char)(((String)string).charAt(i)^str.charAt(j)^keyValue);
            j--;
            if(j<0){j=k;}
        }
        return new String(chars);
    }

    /**
     * 设置联系人电话
     * @param telephone 电话
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * 设置联系人姓名
     * @param name 姓名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取联系人姓名
     * @return 联系人姓名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取联系人电话
     * @return 联系人电话
     */
    public String getTelephone() {
        return telephone;
    }
}
