package app.ui.categories

import android.os.Bundle
import android.view.View
import app.databinding2.CategoriesBinding
import app.ui.HomeFragmentDirections
import app.ui.base.TrackedFragment
import com.huawei.hianalytics.ab.bc.bc.a
import com.huawei.hianalytics.ab.bc.bc.b
import g.b.k.r
import io.moreapps.app.R

class CategoriesFragment :
    TrackedFragment<CategoriesBinding, CategoriesViewModel>(R.layout.fragment_categories) {

    override fun z() {
        super.z()
    }

    override fun onReady() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning to this screen records it again.
        tracker.a("all_categories")
        binding.settingsButton.setOnClickListener {
            tracker.b("settings")
            // The country picker is opened with an up arrow shown.
            r.a(this).a(
                HomeFragmentDirections.actionHomeToCountryPicker(showHomeAsUp = true)
            )
        }
        // Tapping the title starts search rather than editing it.
        binding.title.setOnClickListener {
            tracker.b("search")
            r.a(this).a(HomeFragmentDirections.to())
        }
    }
}
