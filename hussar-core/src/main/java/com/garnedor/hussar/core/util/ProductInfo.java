package com.garnedor.hussar.core.util;

/**
 * 定制产品信息：没有定制时均为 null，由调用方使用默认值
 */
public final class ProductInfo {

    /**
     * Every getter here always returns null, so callers must treat null as no customization.
     */
    private ProductInfo() {
    }

    public static String getCusPre() {
        return null;
    }

    public static String getCusUserName() {
        return null;
    }

    public static String getCusVersion() {
        return null;
    }

    public static String getFramewrokVersion() {
        return null;
    }

    public static String getLicCusHeader() {
        return null;
    }

    public static String getLicFileName() {
        return null;
    }
}
