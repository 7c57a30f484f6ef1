/*
 * Creates a Lazy backed by SynchronizedLazy, locking on that instance itself.
 */
package app.lazy

public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)
