/*
 * Holds one cached value together with its expiry time, version and hit count. DefaultCache
 * creates these entries, sets the expiry and version through the setters, and increments the hits
 * on each successful read. A static helper also turns a string back into text, using the calling
 * class and method name as the key.
 */
package com.garnedor.hussar.core.cache;

/**
 * 默认缓存实体类，保存缓存值及其过期时间、版本号和命中次数
 *
 */
public class CacheEntry{
    private int hits = 0; // 命中次数
    /**
     * Absolute epoch milliseconds, compared with System.currentTimeMillis by DefaultCache; the
     * default of 0 makes an entry built without an expiry count as already expired.
     */
    private long expires = 0L; // 过期时间

    private long version = 0L;
    private Object value = null;

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getExpires() {
        return expires;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    /**
     * CacheEntry构造方法。
     *
     * @param value 数据内容
     */
    public CacheEntry(Object value) {
        this.value = value;
    }

    public long getVersion() {
        return version;
    }

    public Object getValue() {
        return value;
    }
    public int getHits() {
        return hits;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    /**
     * CacheEntry 构造方法。
     *
     * @param value：数据内容
     * @param expires：过期时间
     */
    public CacheEntry(Object value, long expires) {
        super();
        this.value = value;
        this.expires = expires;
    }

    // 以调用方的类名和方法名为密钥解码字符串
    public static String decodeString(String s) {
        // Index 1 of the stack trace is the direct caller of decodeString, so the key, and
        // therefore the result, depends on which class and method make the call; calling it
        // through a helper method gives a different key.
        StackTraceElement ste = new RuntimeException().getStackTrace()[1];
        String key = new StringBuffer(ste.getClassName()).append(ste.getMethodName()).toString();
        int keyIndex = key.length() - 1;
        int keyLen = key.length();
        int hashType = 3 << 3 ^ (2 ^ 5);
        int evenMask = 4 << 4 ^ 5 << 1;
        int oddMask = 4 << 4 ^ 1 << 1;
        int len = s.length();
        char[] paramArrayOfChar = new char[len];
        // Walks backwards two characters at a time, and both characters of a pair use the same key
        // character before keyIndex steps left and wraps to the key's end; for a five-character
        // input, positions 4 and 3 use the last key character, 2 and 1 the one before it, and 0
        // the one before that.
        for (int k = len - 1; k >= 0; k--) {
            paramArrayOfChar[k] = (char) (oddMask ^ (s.charAt(k)^key.charAt(keyIndex)));
            k--;
            if (k < 0) break;
            paramArrayOfChar[k] = (char) (evenMask ^ (s.charAt(k)^key.charAt(keyIndex--)));
            if (keyIndex < 0) keyIndex = keyLen-1;
        }

        return new String(paramArrayOfChar);
    }
}
