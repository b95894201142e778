/*
 * Abstract binding for the updates screen. It holds the search and settings buttons and the
 * results list as final fields, plus public presenter and view model fields that the concrete
 * subclass's setters assign.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.updates.UpdatesFragment;
import app.updates.UpdatesViewModel;

public abstract class UpdatesBinding extends ViewDataBinding {

  public final TextView searchButton;
  public final ImageButton settingsButton;
  public final RecyclerView resultsList;
  public UpdatesFragment presenter;
  public UpdatesViewModel viewModel;

  public UpdatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchButton, ImageButton settingsButton, RecyclerView resultsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchButton = searchButton;
    this.settingsButton = settingsButton;
    this.resultsList = resultsList;
  }

}
