package com.garnedor.hussar.core.auto.common;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * sets
 */
public class Sets {

  /**
   * 创建set
   *
   * @param items items
   * @param <E> E
   * @return set
   */
  @SafeVarargs
  public static <E> Set<E> ofImmutableSet(E... items) {
    Objects.requireNonNull(items);
    return Stream.of(items).collect(Collectors.toSet());
  }
}
