package io.moreapps.app.ui.store.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import io.moreapps.app.R
import app.databinding2.SearchBindingBase
import app.ui.base.TrackedFragment
import app.search.AppSearchViewModel
import app.util.logClick
import app.util.logScreen
import io.moreapps.app.utils.hideKeyboard
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AppSearchFragment : TrackedFragment<SearchBindingBase, AppSearchViewModel>(R.layout.fragment_app_search) {

    /**
     * Unlimited capacity means trySend() from the text watcher never fails for lack of room, so
     * every non-empty query reaches the debounce below.
     */
    private val queryChannel = Channel<String>(Channel.UNLIMITED)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.logScreen("search_app")

        activity?.also {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        binding.searchInput.requestFocus()
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                with(viewModel) {
                    // Runs on every keystroke over the full apps list, so each result is computed
                    // fresh rather than narrowed from the previous one. Null or empty text
                    // restores the whole list.
                    displayedApps = (if (s.isNullOrEmpty()) apps else apps.filter {
                        it.name.orEmpty().contains(s, ignoreCase = true)
                    })
                }
                binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE

                // Empty text is never queued, so clearing the field logs no search.
                if (!s.isNullOrEmpty()) {
                    queryChannel.trySend(s.toString())
                }
            }
        })
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideKeyboard(binding.searchInput)
                    true
                }
                else -> false
            }
        }
        binding.toolbar.setNavigationOnClickListener(SearchClickListener(this, Actions.CLOSE))
        binding.clearButton.setOnClickListener(SearchClickListener(this, Actions.CLEAR_INPUT))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a query left unchanged for Q_SEARCH_DELAY (2000 ms) is logged. Typing "a", "ab",
        // "abc" within two seconds logs just "abc". The collector lasts as long as the view, so a
        // recreated view has one collector again, and the channel stays open for it.
        viewLifecycleOwner.lifecycleScope.launch {
            queryChannel.receiveAsFlow()
                    .debounce(Q_SEARCH_DELAY)
                    .collect {
                        tracker.logSearch(it)
                    }
        }
    }

    override fun onReady() {}

    private class SearchClickListener(private val fragment: AppSearchFragment, private val action: Actions) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                Actions.CLOSE -> {
                    fragment.hideKeyboard(v)
                    fragment.findNavController().popBackStack()
                }
                Actions.CLEAR_INPUT -> {
                    fragment.tracker.logClick("clear_search")
                    // Setting empty text fires onTextChanged, which restores the full list and
                    // hides this button.
                    fragment.binding.searchInput.setText("")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private enum class Actions {
        CLEAR_INPUT,
        CLOSE
    }

    companion object {
        const val Q_SEARCH_DELAY = 2000L
    }
}
