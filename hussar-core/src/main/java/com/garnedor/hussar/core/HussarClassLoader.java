/*
 * Class loader whose default parent is the thread context loader when that loader can see
 * LicenseInfo, and otherwise LicenseInfo's own loader. defineClassPublic exposes defineClass and
 * gives each class the ProtectionDomain of HussarClassLoader, captured once in a static block.
 * isExternalClass checks whether a class's loader lies outside this loader's parent chain.
 */
package com.garnedor.hussar.core;

import com.garnedor.hussar.core.util.LicenseInfo;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;

/**
 * <p> 自定义类加载器 </p>
 */
public class HussarClassLoader extends ClassLoader{

    /**
     * 访问控制的ProtectionDomain
     */
    private static ProtectionDomain protectionDomain;

    static {
        // 访问控制的ProtectionDomain
        protectionDomain = (ProtectionDomain) AccessController.doPrivileged(new PrivilegedAction<Object>() {

            @Override
            public Object run() {
                // Captured inside doPrivileged so the lookup is not blocked by callers' security
                // context when a SecurityManager is active.
                return HussarClassLoader.class.getProtectionDomain();
            }

        });
    }

    /**
     * 无参构造
     */
    public HussarClassLoader() {
        super(getParentClassLoader());
    }

    /**
     * 有参构造
     * @param parent 父类加载器
     */
    public HussarClassLoader(final ClassLoader parent) {
        super(parent);
    }

    /**
     * 获取父类加载器：优先使用能加载LicenseInfo的线程上下文类加载器
     * @return 父类加载器
     */
    public static ClassLoader getParentClassLoader() {
        ClassLoader threadContextClassLoader = Thread.currentThread().getContextClassLoader();
        if (threadContextClassLoader != null) {
            try {
                // Probes visibility only; a ClassNotFoundException falls through to LicenseInfo's
                // loader.
                threadContextClassLoader.loadClass(LicenseInfo.class.getName());
                return threadContextClassLoader;
            } catch (final ClassNotFoundException e) {
            }
        }
        return LicenseInfo.class.getClassLoader();
    }

    /**
     * 判断类是否由本加载器链之外的加载器加载
     * @param cl 类
     * @return 是否外部类
     */
    public boolean isExternalClass(final Class<?> cl) {
        ClassLoader classLoader = cl.getClassLoader();
        // Classes from the bootstrap loader report a null loader and count as internal.
        if (classLoader == null) {
            return false;
        } else {
            ClassLoader temp = this;
            ClassLoader next;
            // Walks this loader, then its parent, and so on up the chain. For a chain of this, app
            // and platform loaders, a class loaded by app returns false, while one from a sibling
            // loader outside the chain returns true.
            for (next = this; temp != null; next = temp) {
                if (next == classLoader) {
                    return false;
                }
                temp = next.getParent();
            }
            return true;
        }
    }

    /**
     * defineClassPublic
     * @param name name
     * @param buffer buffer
     * @param offset offset
     * @param length length
     * @return defineClassPublic
     * @throws ClassFormatError ClassFormatError
     */
    public Class<?> defineClassPublic(final String name, final byte[] buffer, final int offset, final int length) throws ClassFormatError {
        // Every class defined this way shares the captured ProtectionDomain. Bytes that are not a
        // valid class file raise ClassFormatError.
        return defineClass(name, buffer, offset, length, protectionDomain);
    }
}
