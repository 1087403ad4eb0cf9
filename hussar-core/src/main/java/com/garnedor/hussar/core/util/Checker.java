package com.garnedor.hussar.core.util;

/**
 * 授权校验器的基类
 */
public abstract class Checker {

    /**
     * Protected, so only subclasses can be constructed.
     */
    protected Checker() {
    }
}
