package app.reflect

import app.internal.ClassReference
import app.types.KClass

/**
 * The receiver must be a ClassReference, otherwise the cast throws ClassCastException.
 */
public inline val <T : Any> KClass<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() = (this as ClassReference).jClass.let { jClass ->
        // primitive classes are mapped to their boxed counterparts
        if (!jClass.isPrimitive)
            // Reference types, arrays included, are returned unchanged.
            jClass
        else
            when (jClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> jClass
            }
    } as Class<T>
