/*
 * Maps a KClass to its Java class and always gives the boxed wrapper, never a primitive class.
 */
package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import java.lang.Double
import java.lang.Integer
import java.lang.Byte
import java.lang.Character
import java.lang.Long
import java.lang.Void
import java.lang.Boolean
import java.lang.Float
import java.lang.Short

/**
 * The cast throws ClassCastException for a KClass that is not a ClassReference. For example,
 * Int::class has the primitive class "int", which maps to Integer. Names not listed in the switch
 * keep the primitive class.
 */
public inline val <T : Any> KClass<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() = (this as ClassReference).jClass.let { jClass ->
        // primitive classes are mapped to their boxed counterparts
        if (!jClass.isPrimitive)
            jClass
        else
            when (jClass.name) {
                "double" -> Double::class.java
                "int" -> Integer::class.java
                "byte" -> Byte::class.java
                "char" -> Character::class.java
                "long" -> Long::class.java
                "void" -> Void::class.java
                "boolean" -> Boolean::class.java
                "float" -> Float::class.java
                "short" -> Short::class.java
                else -> jClass
            }
    } as Class<T>
