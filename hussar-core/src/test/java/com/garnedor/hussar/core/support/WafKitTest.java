package com.garnedor.hussar.core.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class WafKitTest {

    @Test
    void plainValuesAreKeptAndNullStaysNull() {
        // Every filter passes null through instead of throwing.
        assertNull(WafKit.stripXSS(null));
        assertNull(WafKit.stripSqlInjection(null));
        assertNull(WafKit.stripSqlXSS(null));
        // Text with nothing to strip comes back unchanged.
        assertEquals("report 2024", WafKit.stripSqlXSS("report 2024"));
    }
}
