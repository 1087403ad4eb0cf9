package com.garnedor.hussar.core.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;

import org.junit.jupiter.api.Test;

class SystemUtilsTest {

    @Test
    void memoryPoolsNamesEveryValidPool() {
        String pools = SystemUtils.memoryPools();
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            // Only pools that are valid and report usage are checked, and each must appear as its
            // type name directly followed by its pool name.
            if (pool.isValid() && pool.getUsage() != null) {
                assertTrue(pools.contains(pool.getType().name() + pool.getName()), pool.getName());
            }
        }
    }
}
