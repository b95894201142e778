/*
 * Adapts an Injector to ViewModelInjector by forwarding field injection and instance creation to
 * it.
 */
package app.databinding

import app.ui.base.property.ViewModelInjector
import io.moreapps.app.di.Injector

class InjectorBridge(private val injector: Injector) : ViewModelInjector {
    override fun inject(target: Any) = injector.injectFields(target)
    override fun <T> create(clazz: Class<T>): T = injector.instance(clazz)
}
