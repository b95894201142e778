/*
 * Shows a location info popup with accept and deny buttons: both buttons close it, and only accept
 * runs onConfirm, which the caller must set before the user taps.
 */
package app.country.location

import android.app.AlertDialog
import android.content.Context
import android.view.View
import app.databinding2.LocationInfoDialogBinding
import io.moreapps.app.R

class LocationInfoDialog(context: Context) : AlertDialog(context) {

  var onConfirm: (() -> Unit)? = null
  private val binding = LocationInfoDialogBinding.inflate(layoutInflater)

  init {
    window?.setBackgroundDrawableResource(R.drawable.bg_popup_inset)
    // Index 0 marks the accept button; any other index only dismisses the dialog.
    binding.acceptButton.setOnClickListener(ButtonClickListener(0))
    binding.denyButton.setOnClickListener(ButtonClickListener(1))
    setView(binding.root)
  }

  private inner class ButtonClickListener(private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
      if (index == 0) {
        onConfirm?.invoke()
      }
      dismiss()
    }
  }
}
