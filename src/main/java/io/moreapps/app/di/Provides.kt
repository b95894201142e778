package io.moreapps.app.di

/**
 * Marks a module method that [Injector] calls to build the type it returns.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Provides
