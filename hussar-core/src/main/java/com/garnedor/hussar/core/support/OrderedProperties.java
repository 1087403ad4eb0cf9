/*
 * Extends Properties so keys keep their insertion order and each may carry a comment, which
 * orderStore writes just before that key. Every put records the key in orderedKeys, a
 * LinkedHashSet, and keySet, keys and stringPropertyNames read that set instead of the hash table.
 * As a result, listing and storing follow insertion order. remove and clear update the set and the
 * table together. Comments live in a separate map keyed by property name.
 */
package com.garnedor.hussar.core.support;

import com.garnedor.hussar.core.file.rest.FileRest;
import com.garnedor.hussar.core.util.ResKit;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

@SuppressWarnings("PMD")
public class OrderedProperties extends Properties {
    public static void main(String[] args) throws Exception {
                                        }
    private static char toHexChar(int hex) {
        return HEX_DIGITS[(hex & 0x0f)];
    }
    /**
     * The comment is stored before the value and replaces any earlier comment for the key; the
     * previous value is returned.
     */
    public synchronized Object setProperty(String key, String value,
                                           String comment) {
        comments.put(key, comment);
        return this.setProperty(key, value);
    }

    /**
     * 添加注释
     *
     * @param key     属性
     * @param comment 注释
     * @return true表示修改成功，否则false
     */
    public boolean addComment(String key, String comment) {
        // Only keys already present can get a comment; otherwise nothing is stored and false is
        // returned.
        if (containsKey(key)) {
            comments.put(key, comment);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Set<Object> keySet() {
        // Returns the internal ordered set itself, so iteration follows insertion order.
        return this.orderedKeys;
    }

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public String getFirstValue() {
        // Returns null when there are no keys; otherwise it returns the value of the earliest
        // inserted key still present.
        if (orderedKeys == null || orderedKeys.isEmpty()) {
            return null;
        } else {
            String firstKey = (String) orderedKeys.iterator().next();
            return this.getProperty(firstKey);
        }
    }

    /**
     * 按插入顺序保存的键
     */
    private final LinkedHashSet<Object> orderedKeys = new LinkedHashSet<Object>();

    /**
     * Writes the header as a comment when it is non-null, then a timestamp line and a blank line.
     * After that, for each key in insertion order, it writes any non-empty comment followed by the
     * key and value line. The stream is flushed but not closed, so the caller still owns out.
     */
    public void orderStore(OutputStream out, String header) throws IOException {
        BufferedWriter awriter;
        awriter = new BufferedWriter(new OutputStreamWriter(out, FileRest.decode("")));
        if (header != null) {
            writeComment(awriter, header);
        }
        awriter.write("" + new Date().toString());
        awriter.newLine();
        // Locks the same monitor as the synchronized Properties methods, so remove and clear
        // cannot change the keys during the listing.
        synchronized (this) {
            awriter.newLine();

            Enumeration<Object> en = keys();

            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();

                // Values are cast to String, so a non-String value stored through put would throw
                // a ClassCastException here.
                String val = (String) get(key);
                String comment = comments.get(key);

                if (comment != null && !comment.equals("")) {
                    writeComment(awriter, comment);
                }

                awriter.write(key + "" + val);
                awriter.newLine();
            }
        }

        awriter.flush();
    }

    private static void writeComment(BufferedWriter awriter, String header)
            throws IOException {
        // Prefixes the text with a marker from ResKit and ends the comment with a single newline.
        awriter.write(ResKit.decodeText(""));
        awriter.write(header);
        awriter.newLine();
    }

    private LinkedHashMap<String, String> comments = new LinkedHashMap<String, String>();

    @Override
    public Object put(Object key, Object value) {

        // LinkedHashSet ignores duplicates, so putting an existing key again updates its value but
        // keeps its original position.
        orderedKeys.add(key);
        return super.put(key, value);
    }

    @Override
    public synchronized Object remove(Object key) {
        orderedKeys.remove(key);
        return super.remove(key);
    }

    @Override
    public synchronized void clear() {
        orderedKeys.clear();
        super.clear();
    }

    @Override
    public Set<String> stringPropertyNames() {
        Set<String> set = new LinkedHashSet<String>();

        for (Object key : this.orderedKeys) {
            set.add((String) key);
        }

        return set;
    }

    public OrderedProperties() {
    }

    /**
     * 构造函数
     *
     * @param props 属性
     */
    public OrderedProperties(Properties props) {
        // super(props) only installs props as defaults. The loop copies each entry through put so
        // orderedKeys is filled, in props' own iteration order, and each key gets a null comment.
        super(props);
        for (Object key : props.keySet()) {
            put(key, props.get(key));
            comments.put((String) key, null);
        }
    }

    @Override
    public Enumeration<Object> keys() {
        return Collections.enumeration(orderedKeys);
    }

    private static final long serialVersionUID = -4627607243846121965L;
}
