/*
 * Gives the index of a list's final element, or -1 when empty.
 */
package app.collections

public inline val <T> List<T>.lastIndex: Int
    get() = size - 1
