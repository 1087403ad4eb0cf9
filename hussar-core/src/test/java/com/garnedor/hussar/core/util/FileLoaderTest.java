package com.garnedor.hussar.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FileLoaderTest {

    /**
     * Any header works, as long as the same bytes are given to both encode and decodeContent.
     */
    private static final byte[] HEADER = "HDR1".getBytes(StandardCharsets.UTF_8);

    /** The format decodeContent reads: the header, then Base64 of the serialized object with every byte inverted. */
    private static String encode(Object payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(payload);
        }
        byte[] data = bytes.toByteArray();
        // Inverting a byte twice restores it, so the same step undoes this.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ~data[i];
        }
        return new String(HEADER, StandardCharsets.UTF_8) + Base64.getEncoder().encodeToString(data);
    }

    @Test
    void decodesAMapInItsOwnFormatAndRefusesOtherClasses() throws IOException {
        Map<String, byte[]> payload = new HashMap<>();
        payload.put("module", "agent".getBytes(StandardCharsets.UTF_8));
        Map<String, byte[]> decoded = FileLoader.decodeContent(HEADER, encode(payload));
        assertArrayEquals("agent".getBytes(StandardCharsets.UTF_8), decoded.get("module"));

        List<String> notAMap = new ArrayList<>(List.of("x"));
        // A payload that deserializes to something other than a map yields an empty map, not an
        // exception.
        assertTrue(FileLoader.decodeContent(HEADER, encode(notAMap)).isEmpty());
    }

    @Test
    void loadsFromTheClassPathAndReportsAMissingFile() throws IOException {
        // This test's own class file is always on the class path, so it gives a resource that
        // surely exists.
        String resource = FileLoaderTest.class.getName().replace('.', '/') + ".class";
        assertTrue(FileLoader.fileExsits(resource));
        assertFalse(FileLoader.loadFileContent(resource).isEmpty());
        assertFalse(FileLoader.fileExsits("no-such-file.lic"));
        // For a missing file, fileExsits answers false, but loadFileContent throws.
        assertThrows(IOException.class, () -> FileLoader.loadFileContent("no-such-file.lic"));
    }
}
