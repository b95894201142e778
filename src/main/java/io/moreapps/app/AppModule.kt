/*
 * Supplies application-scoped singletons to the Injector: the Application itself, the same object
 * cast to Context, a PrefStore built from that Context, and the shared default view model.
 */
package io.moreapps.app

import android.app.Application
import android.content.Context

import app.ui.base.DefaultViewModel
import app.ui.base.property.PrefStore

import io.moreapps.app.di.Provides

import javax.inject.Singleton

class AppModule(@JvmField val application: Application) {

    @Provides
    @Singleton
    fun getApplication() = application

    @Provides
    @Singleton
    fun getContext() = application as Context

    @Provides
    @Singleton
    fun storage(context: Context) = PrefStore(context,
            "catalog.pref")

    @Provides
    @Singleton
    fun emptyViewModel() = DefaultViewModel.instance
}
