/*
 * Reads and writes UTF-8 line lists. readLines strips '#' comments and blank lines and returns the
 * distinct entries that remain, and writeLines writes each entry followed by the platform line
 * separator.
 */
package com.garnedor.hussar.core.auto.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class LineFiles {

    private static final Charset charset = StandardCharsets.UTF_8;

    /**
     * Collects entries into a HashSet, so duplicates collapse and input order is lost; for
     * example, the line '  a.B # note' becomes 'a.B'. Closing the reader also closes the given
     * stream.
     */
    static Set<String> readLines(InputStream in) throws IOException {
        Set<String> result = new HashSet<>();
        try (InputStreamReader isr = new InputStreamReader(in, charset);
             BufferedReader reader = new BufferedReader(isr)) {
            for (String line; (line = reader.readLine()) != null; ) {
                int commentStart = line.indexOf('#');
                if (commentStart >= 0) {
                    line = line.substring(0, commentStart);
                }
                line = line.trim();
                if (!line.isEmpty()) {
                    result.add(line);
                }
            }
        }
        return result;
    }

    static void writeLines(Collection<String> lines, OutputStream out) throws IOException {
        // The writer is flushed but not closed, so the caller keeps the stream; entries follow the
        // collection's iteration order.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, charset));
        for (String l :
                lines) {
            writer.write(l);
            writer.newLine();
        }
        writer.flush();
    }

}
