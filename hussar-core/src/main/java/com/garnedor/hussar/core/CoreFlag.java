package com.garnedor.hussar.core;

/**
 * 标识类
 */
public class CoreFlag {
}
