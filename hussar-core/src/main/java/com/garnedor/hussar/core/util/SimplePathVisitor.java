/*
 * Extends SimpleFileVisitor over Path with a protected constructor, so it is used only through
 * subclasses. It also offers a static decryptString helper that transforms a string with a key
 * built from the calling class and method names.
 */
package com.garnedor.hussar.core.util;

import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;

public abstract class SimplePathVisitor extends SimpleFileVisitor<Path> {
    // The key is the calling class name followed by the calling method name
    public static String decryptString(String encrypted) {
        // Index 1 of a fresh stack trace is the method that called decryptString, so moving a call
        // into another method or class changes the key and the output.
        StackTraceElement caller = new RuntimeException().getStackTrace()[1];
        StringBuffer keyBuffer = new StringBuffer(caller.getMethodName());
        String key = keyBuffer.insert(0, caller.getClassName()).toString();
        int lastKeyIndex = key.length() - 1;
        int unusedMask = 4 << 3 ^ 5;
        int length = encrypted.length();
        char[] chars = new char[length];
        int secondMask = 5 << 4 ^ (2 ^ 5);
        int firstMask = 1 << 3 ^ (3 ^ 5);
        int keyIndex = lastKeyIndex;
        int index = length - 1;

        // Walks the input from its last character backwards, XORing characters alternately with
        // firstMask and secondMask together with the current key character. The key steps back one
        // character after each pair and wraps to its end when it passes index 0. An empty input
        // gives an empty string.
        while (index >= 0) {
            chars[index] = (char) (firstMask ^ (encrypted.charAt(index) ^ key.charAt(keyIndex)));
            index--;
            // Ends the loop for odd lengths, where the last pass has only one character.
            if (index < 0) {
                break;
            }

            chars[index] = (char) (secondMask ^ (encrypted.charAt(index) ^ key.charAt(keyIndex)));
            index--;
            keyIndex--;
            if (keyIndex < 0) {
                keyIndex = lastKeyIndex;
            }
        }

        return new String(chars);
    }

    protected SimplePathVisitor() {
    }
}
