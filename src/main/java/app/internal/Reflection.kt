package app.internal

/**
 * Renders a lambda for Lambda.toString: the generic function type that its class implements.
 */
public object Reflection {
    @JvmStatic
    public fun renderLambdaToString(lambda: Lambda<*>): String =
        lambda.javaClass.genericInterfaces.firstOrNull()?.toString() ?: lambda.javaClass.name
}
