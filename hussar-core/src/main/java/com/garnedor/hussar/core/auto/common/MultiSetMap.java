/*
 * Multimap that stores each key's values in a HashSet, so a value appears at most once per key.
 * Sets are created the first time a key gets a value. put and putAll report whether anything was
 * stored, and get and keySet return the live backing collections.
 */
package com.garnedor.hussar.core.auto.common;

import com.garnedor.hussar.core.HussarCoreAutoConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 一key多vol
 */
public class MultiSetMap<K, V> {

  private final transient Map<K, Set<V>> map = new HashMap<>();

  public boolean isEmpty() {
    return this.map.isEmpty();
  }

  private Set<V> newSet() {
    return new HashSet<>();
  }

  public boolean containsVal(V val) {
    // Scans every value set, so the cost grows with the total number of stored values.
    return this.map.values().stream().anyMatch(vs -> vs.contains(val));
  }

  public boolean putAll(K key, Set<V> vs) {
    // A null set adds nothing and creates no key. An empty set still creates an empty entry for
    // the key.
    if (vs == null) {
      return false;
    }

    this.map.computeIfAbsent(key, k -> this.newSet()).addAll(vs);
    return true;
  }

  public boolean containsKey(K key) {
    return this.map.containsKey(key);
  }

  public boolean put(K key, V val) {
    Set<V> vs = this.map.get(key);
    // The key is added to the map only after its first value is stored. Adding to a fresh empty
    // set always succeeds, so the AssertionError is reached only if that add fails.
    if (vs == null) {
      vs = this.newSet();
      if (vs.add(val)) {
        this.map.put(key, vs);
        return true;
      }

      throw new AssertionError(HussarCoreAutoConfiguration.decodeString(""));
    }

    if (vs.add(val)) {
      return true;
    }

    // The value was already present for this key, so nothing changed.
    return false;
  }

  public Set<K> keySet() {
    // Returns the map's live key view, so removing a key through it removes that key's whole set.
    return this.map.keySet();
  }

  public static String decodeString(String string) {
    StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
    String str = new StringBuffer(stackTraceElements[1].getClassName()).append(stackTraceElements[1].getMethodName()).toString();
    int length = (str.length() - 1);
    int keyValue = ((3 ^ 5) << 4) ^ ((3 << 2) ^ 1);
    int keyValue2 = (3 << 3) ^ 3;
    int strLenth = string.length();
    char[] chars = new char[strLenth];
    // Same pairwise backward scheme as the other helpers, keyed by the caller's class name
    // followed by its method name, with keyValue2 for the later character of each pair and
    // keyValue for the earlier one.
    for (int i = (strLenth - 1), j = length, k = length; i >= 0; i--) {
      chars[i] = (char) (string.charAt(i) ^ str.charAt(j) ^ keyValue2);
      if (--i < 0) {
        break;
      }
      chars[i] = (char) (string.charAt(i) ^ str.charAt(j) ^ keyValue);
      j--;
      if (j < 0) {
        j = k;
      }
    }
    return new String(chars);
  }

  public Set<V> get(K key) {
    // Returns the live set, so changes to it change the map, or null when the key is absent.
    return this.map.get(key);
  }

  public void clear() {
    this.map.clear();
  }
}
