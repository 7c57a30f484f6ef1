/*
 * Returns a list's final element, or throws NoSuchElementException when empty.
 */
package app.collections

public fun <T> List<T>.last(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return this[lastIndex]
}
