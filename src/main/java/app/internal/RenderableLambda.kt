/*
 * Lambda base class whose toString comes from Reflection.renderLambdaToString.
 */
package app.internal

import java.io.Serializable

public abstract class Lambda<out R>(private val arity: Int) : Function<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
