/*
 * Declares the fields that a store search binding exposes. The constructor only stores views that
 * a subclass has already mapped, and the subclass supplies the setters and the binding pass.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.store.StoreFragment;
import app.ui.store.StoreViewModel;

/**
 * Binding for the store search layout: the search and settings buttons, the results list, and the
 * fragment acting as presenter together with its view model.
 */
public abstract class StoreBinding extends ViewDataBinding {

  public final TextView searchButton;
  public final ImageButton settingsButton;
  public final RecyclerView resultsList;
  /**
   * These are set through the subclass setters; assigning presenter or viewModel directly marks no
   * dirty bit, so no rebind follows.
   */
  public StoreFragment presenter;
  public StoreViewModel viewModel;

  public StoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchButton, ImageButton settingsButton, RecyclerView resultsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchButton = searchButton;
    this.settingsButton = settingsButton;
    this.resultsList = resultsList;
  }

}
