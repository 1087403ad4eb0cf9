package com.garnedor.hussar.core.auto.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LineFilesTest {

    @Test
    void readsEntriesWithoutCommentsOrBlanksAndReadsBackWhatItWrites() throws Exception {
        // The input covers a full-line comment, padding spaces, a blank line, a trailing comment
        // and a repeated entry, so only the two distinct names should survive.
        String text = "# header\n  a.First  \n\nb.Second # note\na.First\n";
        Set<String> lines = LineFiles.readLines(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(Set.of("a.First", "b.Second"), lines);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Whatever writeLines emits must read back unchanged.
        LineFiles.writeLines(List.of("c.Third", "d.Fourth"), out);
        assertEquals(Set.of("c.Third", "d.Fourth"), LineFiles.readLines(new ByteArrayInputStream(out.toByteArray())));
    }
}
