// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.containers;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() { }

  /** A set that holds its elements weakly: an element no one else refers to drops out. */
  public static <T> java.util.Set<T> createWeakSet() {
    return java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));
  }

  public static <T> ConcurrentList<T> createConcurrentList() {
    return new LockFreeList<>();
  }

  private static final class LockFreeList<T> extends CopyOnWriteArrayList<T> implements ConcurrentList<T> { }

  /** The first element that meets the condition, or null. */
  public static <T> T find(Iterable<? extends T> iterable, java.util.function.Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return t;
    return null;
  }

  public static boolean isEmpty(java.util.Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  public static <T> T getFirstItem(java.util.Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  public static <T, R> java.util.List<R> map(java.util.Collection<? extends T> items, java.util.function.Function<? super T, ? extends R> mapping) {
    java.util.List<R> result = new java.util.ArrayList<>(items.size());
    for (T t : items) result.add(mapping.apply(t));
    return result;
  }

  public static <T, R> java.util.List<R> map(T[] array, java.util.function.Function<? super T, ? extends R> mapping) {
    java.util.List<R> result = new java.util.ArrayList<>(array.length);
    for (T t : array) result.add(mapping.apply(t));
    return result;
  }

  /** The elements that meet the condition, in order. */
  public static <T> java.util.List<T> filter(T[] array, java.util.function.Predicate<? super T> condition) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T t : array) if (condition.test(t)) result.add(t);
    return result;
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, java.util.function.Predicate<? super T> condition) {
    return find(iterable, condition) != null;
  }
}
