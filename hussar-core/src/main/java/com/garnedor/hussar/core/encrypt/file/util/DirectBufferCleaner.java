/*
 * Frees the native memory behind a direct ByteBuffer by calling cleanup methods found through
 * reflection. The static initializer runs initHandles once, inside a privileged block, and caches
 * the handles it finds in static fields. A system-property prefix test, fixed when the class
 * loads, picks one of two lookup paths. closeDirectByteBuffer rejects null or heap buffers, then
 * runs cleanDirect in a privileged block. cleanDirect uses the cached handles and reports the
 * outcome as a boolean rather than throwing.
 */
package com.garnedor.hussar.core.encrypt.file.util;

import com.garnedor.hussar.core.cache.CacheEntry;
import com.garnedor.hussar.core.util.FileOperation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.Logger;

/**
 * Directbuffer 清理
 *
 */
public class DirectBufferCleaner {
    /**
     * Set only on the non-legacy path; it stays null if that lookup fails, and cleanDirect then
     * gives up.
     */
    private static Object unsafeInstance = null;
    private static Method cleanerMethod = null;
    private static Method attachmentMethod = null;
    /**
     * Static initializers run in textual order, so this is computed before the static block runs;
     * initHandles and cleanDirect both branch on it, which keeps lookup and use on the same path.
     */
    private static boolean isLegacyJvm = System.getProperty(FileOperation.decryptString(""), CacheEntry.decodeString("")).startsWith(FileOperation.decryptString(""));

    static {
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                // Lookup exceptions are swallowed here, leaving the handles null, so cleanDirect
                // must null-check them before each use.
                initHandles();
                return null;
            }
        });
    }

    /**
     * Returns true only when a cleanup method was actually invoked; the logger may be null.
     */
    public static boolean closeDirectByteBuffer(final ByteBuffer buffer, final Logger logger) {
        if(buffer == null || !buffer.isDirect()) {
            if(logger != null) {
                logger.debug(CacheEntry.decodeString(""));
            }
            return false;
        }

        return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            public Boolean run() {
                return cleanDirect(buffer, logger);
            }
        }).booleanValue();
    }

    static void initHandles() {
        if (isLegacyJvm) {
            try {
                // On the legacy path, cleanerMethod takes no arguments and is later invoked on the
                // cleaner object taken from the buffer.
                cleanerMethod = Class.forName(FileOperation.decryptString("")).getMethod(CacheEntry.decodeString(""));
                cleanerMethod.setAccessible(true);
                final Class< ? > dbClazz = Class.forName(FileOperation.decryptString(""));
                attachmentMethod = dbClazz.getMethod(CacheEntry.decodeString(""));
                attachmentMethod.setAccessible(true);
            } catch (Exception e) {			}
        } else {
            try {
                Class< ? > unsafeClass;
                try {
                    unsafeClass = Class.forName(FileOperation.decryptString(""));
                } catch (Exception e) {
                    // The second class name is tried only when loading the first one throws.
                    unsafeClass = Class.forName(CacheEntry.decodeString(""));
                }
                // On this path, cleanerMethod takes the buffer itself and is invoked on
                // unsafeInstance.
                cleanerMethod = unsafeClass.getMethod(FileOperation.decryptString(""), ByteBuffer.class);
                cleanerMethod.setAccessible(true);
                final Field unsafeField = unsafeClass.getDeclaredField(CacheEntry.decodeString(""));
                unsafeField.setAccessible(true);
                // Passing null reads a static field.
                unsafeInstance = unsafeField.get(null);
            } catch (Exception e) {			}
        }
    }

    private static boolean cleanDirect(final ByteBuffer buffer, final Logger logger) {
        try {
            if (cleanerMethod == null) {
                if (logger != null) {
                    logger.debug(FileOperation.decryptString(""));
                }
                return false;
            }
            if (isLegacyJvm) {
                if (attachmentMethod == null) {
                    if (logger != null) {
                        logger.debug(CacheEntry.decodeString(""));
                    }
                    return false;
                } else {
                    // A non-null attachment returns false without cleaning, so only buffers
                    // without one are freed.
                    if (attachmentMethod.invoke(buffer) != null) {
                        return false;
                    } else {
                        // This method is looked up on the buffer's runtime class on every call
                        // rather than cached.
                        final Method ownCleanerMethod = buffer.getClass().getMethod(FileOperation.decryptString(""));
                        ownCleanerMethod.setAccessible(true);
                        final Object cleaner = ownCleanerMethod.invoke(buffer);
                        cleanerMethod.invoke(cleaner);

                        return true;
                    }
                }
            } else {
                if (unsafeInstance == null) {
                    if (logger != null) {
                        logger.debug(CacheEntry.decodeString(""));
                    }
                    return false;
                }
                try {
                    // An IllegalArgumentException maps to false here; any other failure reaches
                    // the outer catch and is logged.
                    cleanerMethod.invoke(unsafeInstance, buffer);
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.debug(FileOperation.decryptString("") + e);
            }
            return false;
        }
    }
}
