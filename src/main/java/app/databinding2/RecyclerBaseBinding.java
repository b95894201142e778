/*
 * Holds the recycler view and two variables, a store delegate and a banners view model, for a
 * subclass to bind; the constructor forwards localFieldCount to ViewDataBinding and stores the
 * recycler view.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.store.BannersViewModel;
import app.ui.store.StoreBindingDelegate;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    public StoreBindingDelegate viewModel;
    public BannersViewModel handler;
    public final RecyclerView recyclerView;

    public RecyclerBaseBinding(
            Object parent, View root,
            int localFieldCount,
            RecyclerView recyclerView
    ) {
        super(parent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
