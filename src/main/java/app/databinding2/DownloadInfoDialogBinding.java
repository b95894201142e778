/*
 * Abstract data-binding type for the download info dialog. It keeps the positive and negative
 * buttons as final fields, which the concrete subclass passes to the constructor.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import io.moreapps.app.R;

public abstract class DownloadInfoDialogBinding extends ViewDataBinding {

  public final MaterialButton positiveButton;
  public final MaterialButton negativeButton;

  public DownloadInfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton positiveButton, MaterialButton negativeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  public static DownloadInfoDialogBinding inflate(LayoutInflater inflater) {
    // Inflates the dialog layout unattached, with no parent and the default binding component, so
    // the caller must add the returned binding's root view.
    return (DownloadInfoDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_download_info, null, false, DataBindingUtil.getDefaultComponent());
  }

}
