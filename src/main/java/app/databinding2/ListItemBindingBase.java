package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.store.StoreBindingDelegate;

/**
 * Base for a list row bound to one StoreBindingDelegate item; item starts null.
 */
public abstract class ListItemBindingBase extends ViewDataBinding {

    public StoreBindingDelegate item;

    public ListItemBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
