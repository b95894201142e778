/*
 * Subclasses App and resets ViewModelBindingConfig.initialized ahead of the inherited onCreate,
 * which then runs its setup as on a first start.
 */
package io.moreapps.app

import app.ui.base.property.ViewModelBindingConfig

/**
 * Robolectric runs this in place of App (found by its name) and starts it once per test in one process: each start
 * sets up the binding afresh, as App.onCreate allows only one setup.
 */
class TestApp : App() {
    override fun onCreate() {
        ViewModelBindingConfig.initialized = false
        super.onCreate()
    }
}
