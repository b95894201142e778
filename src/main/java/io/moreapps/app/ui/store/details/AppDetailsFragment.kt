/*
 * Shows the details screen for the one application named by the applicationId navigation argument.
 * onCreate starts loading its info through the view model, and showError offers to repeat that
 * same load or to leave the screen. onViewCreated registers the fragment as the app bar's offset
 * listener and gives five controls a ClickHandler each, told apart only by an index.
 * onOffsetChanged and the click branches read viewModel.appInfo, which can be null until loading
 * has finished.
 */
package io.moreapps.app.ui.store.details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.AppBarLayout
import io.moreapps.app.R
import app.databinding2.AppDetailsBinding
import app.store.details.download.AppDetailsFragmentArgs
import app.store.details.download.AppDetailsViewModel
import app.store.details.download.LoadAppInfoCoroutine
import app.store.details.download.SourceLabelFunction
import app.ui.PopupDialog
import app.ui.base.TrackedFragment
import app.util.logClick
import app.util.setLightStatusBar
import app.util.setStatusBarColor

class AppDetailsFragment : TrackedFragment<AppDetailsBinding, AppDetailsViewModel>(
    R.layout.fragment_app_details
), AppBarLayout.OnOffsetChangedListener {
    private val args: AppDetailsFragmentArgs by navArgs()

    /**
     * Removes the listener added in onViewCreated, so the app bar stops calling onOffsetChanged,
     * which reads binding, once the view is torn down.
     */
    override fun onDestroyView() {
        binding.appBar.removeOnOffsetChangedListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen view is logged with the application id, so each app's details screen is
        // tracked on its own.
        tracker.logScreenView("app_details", args.applicationId)
        setLightStatusBar(false)
        setStatusBarColor(R.color.appDetailsColorPrimaryDark)
        binding.appBar.addOnOffsetChangedListener(this)
        // Each index selects a branch in ClickHandler.onClick: 0 goes up, 1 shares, 2 opens
        // search, 3 launches the app and 4 expands the subtitle.
        binding.toolbar.setNavigationOnClickListener(ClickHandler(0, this))
        binding.shareButton.setOnClickListener(ClickHandler(1, this))
        binding.backButton.setOnClickListener(ClickHandler(2, this))
        binding.button.setOnClickListener(ClickHandler(3, this))
        binding.titleText.setOnClickListener(ClickHandler(4, this))
    }

    override fun onReady() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started in onCreate rather than onViewCreated, so the load runs once per fragment
        // instance and not again each time the view is recreated.
        viewModel.loadManaged { LoadAppInfoCoroutine(viewModel, args.applicationId)(this) }
    }

    override fun showError(error: Throwable) {
        // Non-cancelable error dialog: retry reloads the app info, close leaves the screen
        val dialog = PopupDialog(requireContext())
        dialog.binding.title.text = dialog.context.getString(R.string.generic_error_title)
        dialog.binding.message.text = dialog.context.getString(R.string.generic_error_message)
        dialog.onPositiveClick = {
            viewModel.loadManaged { LoadAppInfoCoroutine(viewModel, args.applicationId)(this) }
        }
        dialog.binding.positiveButton.text = dialog.context.getString(R.string.alert_retry)
        dialog.binding.positiveButton.visibility = View.VISIBLE
        dialog.setCancelable(false)
        dialog.onNegativeClick = { findNavController().navigateUp() }
        dialog.binding.negativeButton.text = dialog.context.getString(R.string.alert_close)
        dialog.binding.negativeButton.visibility = View.VISIBLE
        dialog.binding.imageContainer.visibility = View.VISIBLE
        dialog.binding.image.setImageResource(R.drawable.illustration_no_internet)
        dialog.show()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // Nearly collapsed: show the title on a white toolbar with tinted icons
        val height = binding.collapsingToolbar.height + offset < ViewCompat.getMinimumHeight(binding.collapsingToolbar) * 2
        if (height) {
            // Falls back to an empty title while appInfo is still null.
            binding.collapsingToolbar.title = viewModel.appInfo?.title ?: ""
            binding.toolbar.setBackgroundResource(R.color.white)
        } else {
            binding.collapsingToolbar.title = null
            binding.toolbar.setBackgroundResource(R.color.transparent)
        }
        val color = ContextCompat.getColor(requireContext(), if (height) R.color.primary else R.color.white)
        // SRC_ATOP paints the colour only over the icon's own pixels, so each icon keeps its
        // shape.
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        binding.shareButton.colorFilter = filter
        binding.backButton.colorFilter = filter
        binding.toolbar.navigationIcon?.colorFilter = filter
    }

    /**
     * Holds the fragment strongly and reaches its viewModel, tracker and binding when clicked.
     */
    private class ClickHandler(private val index: Int, private val fragment: AppDetailsFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> fragment.findNavController().navigateUp()
                1 -> {
                    // Each source becomes one line through SourceLabelFunction. With no appInfo or
                    // no sources the result is null, and nothing is shared or logged. An empty
                    // list still gives an empty string and shares just the title.
                    val sources = fragment.viewModel.appInfo?.sources?.joinToString("\n", transform = SourceLabelFunction)
                    if (sources != null) {
                        fragment.tracker.logClick("share")
                        val text = "${fragment.viewModel.appInfo?.title}\n$sources"
                        val context = fragment.requireContext()
                        try {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_SUBJECT, "")
                            intent.putExtra(Intent.EXTRA_TEXT, text)
                            context.startActivity(Intent.createChooser(intent, null))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
                2 -> {
                    fragment.tracker.logClick("search")
                    // Logged as "search" and navigates with an empty argument bundle, not to the
                    // previous screen.
                    fragment.findNavController().navigate(R.id.action_appDetails_to_appSearch, Bundle())
                }
                // Without a package name or a launch intent the branch ends quietly, before the
                // click is logged. Any exception from the lookup or from starting the activity is
                // caught by runCatching and dropped.
                3 -> runCatching {
                    val packageName = fragment.viewModel.appInfo?.packageName ?: return@runCatching
                    val intent = fragment.requireContext().packageManager.getLaunchIntentForPackage(packageName)
                        ?: return@runCatching
                    fragment.tracker.logClick("open")
                    fragment.startActivity(intent)
                }
                4 -> {
                    fragment.tracker.logClick("view_more")
                    // Lifts the line limit so the whole subtitle shows, then hides the clicked
                    // title view so the expansion can't be triggered again.
                    fragment.binding.subtitle.maxLines = Int.MAX_VALUE
                    view.isVisible = false
                }
            }
        }
    }
}
