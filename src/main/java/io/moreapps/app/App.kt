package io.moreapps.app

import android.app.Application
import android.renderscript.RenderScript
import android.text.TextUtils

import com.huawei.hianalytics.ab.bc.bc.ab
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

import app.databinding.InjectorBridge
import app.ui.base.property.InjectorViewModelFactory
import app.ui.base.property.ViewModelBindingConfig

import app.graphics.render.RenderScriptHolder

import io.moreapps.app.api.ApiModule
import io.moreapps.app.db.DatabaseModule
import io.moreapps.app.di.Injector

class App: Application()
{
    override fun onCreate()
    {
        super.onCreate()

        // 1 - init time zone rules

            if (!h.g.a.a.a.getAndSet(true)) {
                // The getAndSet(true) guard lets only the first call register an initializer; a
                // stale or earlier registration throws instead of being replaced.
                val zoneRulesInitializer = h.g.a.b(this, "org/threeten/bp/TZDB.dat")
                if (k.a.a.w.g_2.a.get()) {
                    throw IllegalStateException("Already initialized")
                }
                if (!k.a.a.w.g_2.b.compareAndSet(null, zoneRulesInitializer)) {
                    throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
                }
            }

        // 2 - init dependency injection

            val injector = Injector.with(AppModule(this),ApiModule,DatabaseModule)

            // Assigned before the binding setup below, which calls ab.e().
            ab.a_3 = injector

        // 2 -> 3 - init viewmodel binding (end manual dependency injection)

            val dataBindingComponent = InjectorBridge(ab.e())

            // A second setup throws IllegalStateException; initialized is set last, after every
            // field is assigned.
            check(!ViewModelBindingConfig.initialized) { "ViewModelBinding already initialized" }
            ViewModelBindingConfig.debug = false
            ViewModelBindingConfig.dataBindingComponent = dataBindingComponent
            ViewModelBindingConfig.viewModelFactory = InjectorViewModelFactory(dataBindingComponent)
            ViewModelBindingConfig.initialized = true

        // 3 - init rendering (renderscript)

            if (RenderScriptHolder.instance == null) {
                RenderScriptHolder.instance = RenderScriptHolder()
                RenderScriptHolder.renderScript = RenderScript.create(applicationContext)
            }

        // 4 - init typefaces (custom or libraries)

            h.h.a.a.a(this)
            h.h.a.a.a(CommunityMaterial)
            h.h.a.a.a(FontAwesome)

        // 5 - init analytics (Flurry)

            val list = ArrayList<h.d.a.e>()
            // The whole analytics block is skipped when h.d.a.b.a() returns false.
            if (h.d.a.b.a()) {
                if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                    throw IllegalArgumentException("API key not specified")
                }
                h.d.b.c0.a = applicationContext
                h.d.b.o0.b().b = "YOUR_FLURRY_API_KEY"
                val agent = h.d.b.a.a()
                // j is set only at the end of this branch, so a repeated call logs and returns
                // without running setup again.
                if (h.d.b.a.j.get()) {
                    h.d.b.g1.a(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized")
                } else {
                    h.d.b.g1.a(2, "FlurryAgentImpl", "Initializing Flurry SDK")
                    if (h.d.b.a.j.get()) {
                        h.d.b.g1.a(2, "FlurryAgentImpl", "Invalid call to register. Flurry is already initialized")
                    } else {
                        agent.i = list
                    }
                    h.d.b.k2.a()
                    agent.c(h.d.b.a.b(agent, this, list))
                    val config = h.d.b.r4.a()
                    val registry = h.d.b.y6.a()
                    if (registry != null) {
                        registry.a.a(config.g)
                        registry.b.a(config.h)
                        registry.c.a(config.e)
                        registry.d.a(config.f)
                        registry.e.a(config.k)
                        registry.f.a(config.c)
                        registry.g.a(config.d)
                        registry.h.a(config.j)
                        registry.i.a(config.a)
                        registry.j.a(config.i)
                        registry.k.a(config.b)
                        registry.l.a(config.l)
                        registry.n.a(config.m)
                        registry.o.a(config.n)
                        registry.p.a(config.o)
                    }
                    val apiKeys = h.d.b.o0.b()
                    // Falls back to the key assigned above when a is empty.
                    if (TextUtils.isEmpty(apiKeys.a)) {
                        apiKeys.a = apiKeys.b
                    }
                    h.d.b.y6.a().f.k = true
                    h.d.b.g1.a = false
                    h.d.b.g1.b = 5
                    agent.c(h.d.b.a.c(agent, 10000L, null))
                    agent.c(h.d.b.a.g(agent, true, false))
                    agent.c(h.d.b.a.e(agent, 0, this))
                    agent.c(h.d.b.a.f(agent, false))
                    h.d.b.a.j.set(true)
                }
            }
    }
}
