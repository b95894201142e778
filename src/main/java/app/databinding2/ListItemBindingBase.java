package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.store.StoreBinding;

/**
 * Base for a list row bound to one StoreBinding item; item starts null.
 */
public abstract class ListItemBindingBase extends ViewDataBinding {

    public StoreBinding item;

    public ListItemBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
