package com.garnedor.hussar.core.auto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class MultiSetMapTest {

    @Test
    void eachKeyHoldsASetOfDistinctValues() {
        MultiSetMap<String, String> map = new MultiSetMap<>();
        assertTrue(map.isEmpty());
        assertTrue(map.put("service", "a.Impl"));
        assertTrue(map.put("service", "b.Impl"));
        // Adding a value the key already holds returns false and keeps only one copy.
        assertFalse(map.put("service", "a.Impl"));
        assertEquals(Set.of("a.Impl", "b.Impl"), map.get("service"));
        assertTrue(map.containsVal("b.Impl"));
        assertFalse(map.containsVal("c.Impl"));

        // A null collection adds nothing and reports false.
        assertFalse(map.putAll("other", null));
        // Duplicates in the input collapse into one entry.
        assertTrue(map.putAll("other", Sets.ofImmutableSet("x", "y", "x")));
        assertEquals(Set.of("x", "y"), map.get("other"));
        assertEquals(Set.of("service", "other"), map.keySet());

        map.clear();
        assertFalse(map.containsKey("service"));
    }
}
