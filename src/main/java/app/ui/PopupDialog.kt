/*
 * Dialog with positive and negative buttons that share one listener. A click runs the matching
 * optional callback and then dismisses the dialog. The binding is public, so callers can reach the
 * layout's views directly.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.view.View
import app.databinding2.PopupDialogBinding
import io.moreapps.app.R

class PopupDialog(context: Context) : AlertDialog(context, 0) {
    val binding = PopupDialogBinding.inflate(layoutInflater)
    private val onClickListener = View.OnClickListener {
        // Buttons are told apart by reference. A click coming from any other view does nothing.
        when(it) {
            binding.positiveButton -> {
                onPositiveClick?.invoke()
                dismiss()
            }
            binding.negativeButton -> {
                onNegativeClick?.invoke()
                dismiss()
            }
        }
    }

    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null

    init {
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_inset)
        binding.positiveButton.setOnClickListener(onClickListener)
        binding.negativeButton.setOnClickListener(onClickListener)
        setView(binding.root)
    }
}
