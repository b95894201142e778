/*
 * Global accessor for the app's injector. Reading it before it is set throws.
 */
package io.moreapps.app.utils

import io.moreapps.app.di.Injector

/** The app's injector, set once by App.onCreate. */
lateinit var appInjector: Injector

fun injector(): Injector = appInjector
