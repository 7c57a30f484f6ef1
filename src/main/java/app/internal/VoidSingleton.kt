/*
 * Declares a singleton object with no members of its own.
 */
package app.internal

public object VoidSingleton
