/*
 * Sets up process-wide services once when the application starts: time-zone rules, the dependency
 * injector, view-model binding, blur rendering, icon fonts and analytics. The steps run in a fixed
 * order: the injector exists before the binding config is filled from it. Two guards, a static
 * flag and the config's initialized check, keep the global setters from being applied twice.
 */
package io.moreapps.app

import android.app.Application
import android.util.Log

import assets.font.AssetZoneRulesInitializer
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

import app.databinding.InjectorBridge
import app.ui.base.property.InjectorViewModelFactory
import app.ui.base.property.ViewModelBindingConfig

import io.alterac.blurkit.BlurKit

import io.moreapps.app.api.ApiModule
import io.moreapps.app.db.DatabaseModule
import io.moreapps.app.di.Injector
import io.moreapps.app.utils.appInjector
import io.moreapps.app.utils.injector

import org.threeten.bp.zone.ZoneRulesInitializer

import java.util.concurrent.atomic.AtomicBoolean

open class App: Application()
{
    override fun onCreate()
    {
        super.onCreate()

        // 1 - init time zone rules

            if (!zoneRulesInitialized.getAndSet(true)) {
                // The flag is static and flipped with getAndSet, so even if onCreate runs again
                // for a new App in the same process, setInitializer is called at most once. The
                // rules data path is passed to AssetZoneRulesInitializer together with this
                // context.
                ZoneRulesInitializer.setInitializer(AssetZoneRulesInitializer(this, "org/threeten/bp/TZDB.dat"))
            }

        // 2 - init dependency injection

            val injector = Injector.with(AppModule(this),ApiModule,DatabaseModule)

            // Assigned before the binding setup below, which calls injector().
            appInjector = injector

        // 2 -> 3 - init viewmodel binding (end manual dependency injection)

            val viewModelInjector = InjectorBridge(injector())

            // Fails with IllegalStateException if the binding config was already set up, instead
            // of silently replacing an earlier injector and factory.
            check(!ViewModelBindingConfig.initialized) { "ViewModelBinding already initialized" }
            // The injector and factory fields are all assigned before initialized is set to true,
            // so the flag is raised only once every field holds this App's bridge.
            ViewModelBindingConfig.injectionEnabled = false
            ViewModelBindingConfig.injector = viewModelInjector
            ViewModelBindingConfig.viewModelFactory = InjectorViewModelFactory(viewModelInjector)
            ViewModelBindingConfig.initialized = true

        // 3 - init rendering (renderscript)

            BlurKit.init(this)

        // 4 - init typefaces (custom or libraries)

            Iconics.init(this)
            // Both fonts are registered after Iconics.init(this), which must come first.
            Iconics.registerFont(CommunityMaterial)
            Iconics.registerFont(FontAwesome)

        // 5 - init analytics (Flurry)

            FlurryAgent.Builder()
                .withLogEnabled(false)
                .withLogLevel(Log.WARN)
                .withContinueSessionMillis(10000L)
                .withCaptureUncaughtExceptions(true)
                .withPerformanceMetrics(FlurryPerformance.NONE)
                .build(this, "YOUR_FLURRY_API_KEY")
    }

    companion object {
        /**
         * Lives in the companion object so one flag is shared by every App instance in the
         * process; it starts false.
         */
        private val zoneRulesInitialized = AtomicBoolean()
    }
}
