/*
 * Builds objects by reflection. The constructor indexes every @Provides method of the given
 * modules by its return type. instance then builds a type recursively, resolving each parameter
 * through another instance call, and caches the result when it is marked Singleton. injectFields
 * fills the @Inject fields of an existing object through the same path.
 */
package io.moreapps.app.di

import java.lang.reflect.Method
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds a type from the module method marked [Provides] that returns it, else from the class's
 * public constructor; the arguments are built the same way. Kept once built when the method or
 * the class is marked [Singleton].
 */
class Injector private constructor(modules: Array<out Any>) {
    private val providers = HashMap<Class<*>, Pair<Any, Method>>()
    private val singletons = HashMap<Class<*>, Any>()

    init {
        for (module in modules)
            for (method in module.javaClass.methods)
                // Keyed by the exact return type, so a later module's method for the same type
                // replaces an earlier one. A request for a supertype or a subtype does not match.
                if (method.isAnnotationPresent(Provides::class.java)) providers[method.returnType] = module to method
    }

    @Synchronized
    fun <T> instance(clazz: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        singletons[clazz]?.let { return it as T }
        val provider = providers[clazz]
        val value = if (provider != null) {
            val (module, method) = provider
            method.invoke(module, *method.parameterTypes.map { instance(it) }.toTypedArray())
        } else {
            // A class with no provider needs exactly one public constructor. single() throws when
            // there is none or more than one.
            val constructor = clazz.constructors.single()
            constructor.newInstance(*constructor.parameterTypes.map { instance(it) }.toTypedArray())
        }
        if (provider?.second?.isAnnotationPresent(Singleton::class.java) ?: clazz.isAnnotationPresent(Singleton::class.java))
            singletons[clazz] = value
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /** Sets the target's fields marked [Inject]. */
    fun injectFields(target: Any) {
        // declaredFields covers only the target's own class, not fields inherited from
        // superclasses.
        for (field in target.javaClass.declaredFields)
            if (field.isAnnotationPresent(Inject::class.java)) {
                field.isAccessible = true
                field.set(target, instance(field.type))
            }
    }

    companion object {
        @JvmStatic
        fun with(vararg modules: Any) = Injector(modules)
    }
}
