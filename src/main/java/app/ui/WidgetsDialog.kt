/*
 * Shows a widgets popup that cycles illustration and HTML text pairs while open, and on the button
 * tap reports whether the checkbox was left unchecked. Its own coroutine scope runs on the main
 * dispatcher under a supervisor job, and dismissing the dialog cancels that scope, which stops the
 * cycling loop.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import androidx.core.text.parseAsHtml
import app.databinding2.WidgetsDialogBinding
import io.moreapps.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class WidgetsDialog(context: Context) : AlertDialog(context), CoroutineScope {

  var reminderCallback: ((Boolean) -> Unit)? = null

  override val coroutineContext: CoroutineContext =
    SupervisorJob() + Dispatchers.Main
  private val binding = WidgetsDialogBinding.inflate(layoutInflater)

  init {
    window?.setBackgroundDrawableResource(R.drawable.bg_popup_inset)

    binding.button.setOnClickListener {
      // Passes the inverted checkbox state, so the callback gets true when the box is unchecked.
      reminderCallback?.invoke(binding.checkBox.isChecked.not())
      dismiss()
    }

    // Cycles through the widget illustrations and their texts every two seconds.
    launch {
      var index = 0
      while (isActive) {
        binding.icon.setImageResource(ILLUSTRATIONS[index])
        binding.title.text = context.getString(INFO_TEXTS[index]).parseAsHtml()
        index++
        if (index == ILLUSTRATIONS.size) {
          index = 0
        }
        delay(2000L)
      }
    }

    setView(binding.root)
    // Back presses and outside taps can't close the dialog, so only the button dismisses it.
    setCancelable(false)

    setOnDismissListener {
      // Without this the loop would keep running and touching the views after the dialog closes.
      coroutineContext.cancel()
    }
  }
}
