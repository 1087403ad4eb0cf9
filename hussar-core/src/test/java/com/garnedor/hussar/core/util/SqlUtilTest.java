package com.garnedor.hussar.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SqlUtilTest {

    @Test
    void onePlaceholderPerItem() {
        // The result is one ? per element, comma-separated. An empty or null list gives an empty
        // string.
        assertEquals("?,?,?", SqlUtil.parse(List.of("a", "b", "c")));
        assertEquals("?", SqlUtil.parse(List.of(1)));
        assertEquals("", SqlUtil.parse(List.of()));
        assertEquals("", SqlUtil.parse(null));
    }
}
