package com.garnedor.hussar.core.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrderedPropertiesTest {

    @Test
    void keysKeepTheirInsertionOrder() throws Exception {
        OrderedProperties properties = new OrderedProperties();
        properties.load(new StringReader("zeta=1\nalpha=2\nmid=3\n"));
        properties.setProperty("beta", "4", "added last");

        // All three key views must follow insertion order, not hash order.
        List<String> order = List.of("zeta", "alpha", "mid", "beta");
        assertEquals(order, List.copyOf(properties.stringPropertyNames()));
        assertEquals(order, List.copyOf(properties.keySet()));
        assertEquals(order, Collections.list(properties.keys()));
        // The first value belongs to the first key loaded.
        assertEquals("1", properties.getFirstValue());

        assertTrue(properties.addComment("alpha", "second key"));
        // A comment can attach only to a key that exists.
        assertFalse(properties.addComment("absent", "no such key"));

        // The copy keeps the source's order and its values.
        OrderedProperties copy = new OrderedProperties(properties);
        assertEquals(order, Collections.list(copy.keys()));
        assertEquals("4", copy.get("beta"));
    }
}
