/*
 * Abstract binding for the retry screen. It holds the retry button as a final field and the
 * startup view model in a public field that the concrete subclass's setter assigns.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.ui.StartupViewModel;

public abstract class RetryBinding extends ViewDataBinding {

  public final MaterialButton retryButton;
  public StartupViewModel viewModel;

  public RetryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton retryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryButton = retryButton;
  }

}
