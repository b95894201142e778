/*
 * Abstract data-binding type for the disclaimer dialog layout. It keeps the confirm button and the
 * checkbox as final fields, and it offers an inflate entry point that builds the concrete binding
 * through the data-binding runtime. The title and message views reach the constructor, but no
 * field keeps them.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import io.moreapps.app.R;

public abstract class DisclaimerDialogBinding extends ViewDataBinding {

  public final MaterialButton confirmButton;
  public final MaterialCheckBox disclaimerCheckBox;

  public DisclaimerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirmButton, MaterialCheckBox disclaimerCheckBox, TextView messageView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.disclaimerCheckBox = disclaimerCheckBox;
  }

  public static DisclaimerDialogBinding inflate(LayoutInflater inflater) {
    // A null parent with attach set to false returns an unattached root, so the caller must place
    // the root view itself.
    return (DisclaimerDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_disclaimer, null, false, DataBindingUtil.getDefaultComponent());
  }

}
