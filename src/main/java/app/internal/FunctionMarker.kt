/*
 * Declares a marker interface for function types, covariant in result R.
 */
package app.internal

public interface Function<out R>
