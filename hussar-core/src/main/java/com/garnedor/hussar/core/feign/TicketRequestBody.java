/*
 * Serializable request body holding host name, request code, module name, salt and ip. It also has
 * a static helper, combineWithStackKey, that XORs a string with a key built from its caller's
 * method and class names. Because XOR undoes itself, calling the helper again from the same method
 * on its output gives back the input.
 */
package com.garnedor.hussar.core.feign;

import java.io.Serializable;

/**
 * <p>
 * 描述:软著机器码锁请求实体类
 * <br/>
 * <br/>
 * </p>
 */
public class TicketRequestBody implements Serializable {

    // 以调用方的方法名和类名为密钥，从尾部起两两字符交替用两个掩码做异或
    public static String combineWithStackKey(String plainString) {

        // Index 1 of a fresh stack trace is the direct caller, so the key changes with the calling
        // method and class.
        StackTraceElement ste = new RuntimeException().getStackTrace()[1];
        String sb = new StringBuffer(ste.getMethodName()).append(ste.getClassName()).toString();
        int stackKeyOffset = sb.length()-1;
        int spare = 3 ^ 5;
        int length = plainString.length();
        char[] encryptChars = new char[length];
        // Shift binds tighter than XOR: mask2 = (7 << 3) ^ 7 = 63, and mask1 = 80 ^ 3 = 83.
        int mask2 = (2 ^ 5) << 3 ^ (2 ^ 5);
        int mask1 = 5 << 4 ^ 3;

        // Walks the input from the end in pairs: the later char uses mask1 and the earlier one
        // mask2, both XORed with the same key char; then the key index steps back and wraps to the
        // key's end. For example, with input length 3 and key length 2, positions 2 and 1 use key
        // char 1, and position 0 uses key char 0 with mask1. An empty input skips the loop and
        // returns an empty string.
        for (int i = length-1,j = stackKeyOffset;i >= 0; ) {
            encryptChars[i] = (char) (mask1 ^ (plainString.charAt(i) ^ sb.charAt(j)));
            i-=1;
            if (i < 0){
                break;
            }
            encryptChars[i] = (char) (mask2 ^ (plainString.charAt(i) ^ sb.charAt(j)));
            i-=1;
            j-=1;
            if (j < 0){
                j = stackKeyOffset;
            }
        }
        return new String(encryptChars);
    }

    public TicketRequestBody() {}


    private static final long serialVersionUID = 1L;

    /** 机器名 */
    private String hostName;

    /** 请求码 */
    private String requestCode;

    /** 模块名称 */
    private String moduleName;

    /** 签 */
    private String salt;

    /** ip */
    private String ip;

    /**
     * set
     * @param ip ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * getHostName
     * @return HostName
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * set
     * @param moduleName moduleName
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * getIp
     * @return ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * getSalt
     * @return salt
     */
    public String getSalt() {
        return salt;
    }

    /**
     * getRequestCode
     * @return requestCode
     */
    public String getRequestCode() {
        return requestCode;
    }

    /**
     * set
     * @param requestCode requestCode
     */
    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * set
     * @param hostName hostName
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * set
     * @param salt salt
     */
    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * getModuleName
     * @return moduleName
     */
    public String getModuleName() {
        return moduleName;
    }
}
