/*
 * Abstract binding base with four untyped public slots for a click handler, extra data, item data
 * and state data.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlaceholderBinding extends ViewDataBinding {

  public Object clickHandler;
  public Object extraData;
  public Object itemData;
  public Object stateData;

  public PlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
