package com.garnedor.hussar.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

class HussarClassLoaderTest {

    public static class Sample {
    }

    @Test
    void definesClassesInItsOwnDomainAndTellsExternalOnes() throws Exception {
        HussarClassLoader loader = new HussarClassLoader();
        // A loader built without arguments takes the thread's context class loader as its parent,
        // so anything that loader can see counts as internal.
        assertSame(Thread.currentThread().getContextClassLoader(), loader.getParent());

        byte[] bytes;
        try (InputStream in = Sample.class.getResourceAsStream("HussarClassLoaderTest$Sample.class")) {
            bytes = in.readAllBytes();
        }
        // Defining the class again in this loader gives a new Class object, not the one already
        // loaded under the same name.
        Class<?> defined = loader.defineClassPublic(Sample.class.getName(), bytes, 0, bytes.length);
        assertNotSame(Sample.class, defined);
        assertSame(loader, defined.getClassLoader());
        // Classes defined here share the protection domain of HussarClassLoader itself.
        assertEquals(HussarClassLoader.class.getProtectionDomain(), defined.getProtectionDomain());

        assertFalse(loader.isExternalClass(String.class));
        assertFalse(loader.isExternalClass(Sample.class));
        assertFalse(loader.isExternalClass(defined));
        // With a null parent, classes from the application loader count as external.
        assertTrue(new HussarClassLoader(null).isExternalClass(Sample.class));
    }
}
