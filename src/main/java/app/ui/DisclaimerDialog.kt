/*
 * Non-cancelable dialog with a checkbox and a confirm button. The button only becomes enabled and
 * fully opaque once the box is ticked. Confirming runs onAgree, if one is set, and then dismisses
 * the dialog.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import app.databinding2.DisclaimerDialogBinding
import io.moreapps.app.R

class DisclaimerDialog(context: Context) : AlertDialog(context, 0) {
    private val binding = DisclaimerDialogBinding.inflate(layoutInflater)

    var onAgree: (() -> Unit)? = null

    init {
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_inset)
        binding.confirmButton.setOnClickListener {
            onAgree?.invoke()
            dismiss()
        }
        // Unticking dims and disables the button again. Its state before the first toggle comes
        // from the layout, since nothing here sets it.
        binding.disclaimerCheckBox.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                binding.confirmButton.alpha = 1f
                binding.confirmButton.isEnabled = true
            } else {
                binding.confirmButton.alpha = 0.5f
                binding.confirmButton.isEnabled = false
            }
        }
        setView(binding.root)
        // Back presses and outside taps cannot close the dialog, so the user has to confirm.
        setCancelable(false)
    }
}
