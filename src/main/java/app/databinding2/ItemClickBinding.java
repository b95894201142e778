/*
 * Abstract binding base that captures no views, only a click listener and an app info item held in
 * public mutable fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.store.SimpleAppInfoViewModel;

public abstract class ItemClickBinding extends ViewDataBinding {

  public View.OnClickListener clickListener;
  public SimpleAppInfoViewModel item;

  public ItemClickBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
