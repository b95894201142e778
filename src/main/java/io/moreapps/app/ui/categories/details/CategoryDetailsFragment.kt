package io.moreapps.app.ui.categories.details

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding2.CategoryDetailsBaseBinding
import app.ui.base.TrackedFragment
import app.ui.categories.details.CategoryDetailsFragmentArgs
import app.ui.categories.details.CategoryDetailsViewModel
import app.ui.categories.details.UiEvent
import io.moreapps.app.R

class CategoryDetailsFragment :
    TrackedFragment<CategoryDetailsBaseBinding, CategoryDetailsViewModel>(R.layout.fragment_category_details) {
    private val args by navArgs<CategoryDetailsFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here rather than in onViewCreated runs it once per fragment instance, not again
        // each time the view is rebuilt.
        viewModel.loadCategory(args.categoryId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keyed by this fragment, so setting it again after the view is rebuilt replaces the
        // earlier listener. It logs only once the fragment is ready and the event is Idle, and
        // falls back to the category id while the category or its name is null.
        viewModel.successListeners[this] = { event ->
            if (isResumed && event is UiEvent.Idle) {
                analytics.logScreenView(
                    "category_details",
                    viewModel.category?.name ?: args.categoryId.toString()
                )
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }
}
