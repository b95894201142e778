/*
 * Placeholder binding whose only view is the root. setVariable stores incoming values into the
 * parent's untyped fields, but executeBindings writes none of them to a view and only clears the
 * dirty flags.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PlaceholderBindingImpl extends PlaceholderBinding {

    public long mDirtyFlags = -1L;
    public final View emptyView;

    public PlaceholderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot and no id map, so bindings[0] is the root view and nothing else is looked up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private PlaceholderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.emptyView = (View) bindings[0];
        this.emptyView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the invalidate-all bit; any nonzero value keeps hasPendingBindings true
            // until executeBindings runs.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 13, 12, 22 and 8 fill the extra, item, click handler and state fields. Id 16 is only
        // cast, so a value that is not an OnClickListener throws ClassCastException.
        if (13 == variableId) {
            this.extraData = variable;
        } else if (12 == variableId) {
            this.itemData = variable;
        } else if (16 == variableId) {
            // the click listener is accepted but not bound
            View.OnClickListener clickListener = (View.OnClickListener) variable;
        } else if (22 == variableId) {
            this.clickHandler = variable;
        } else if (8 == variableId) {
            this.stateData = variable;
        } else {
            // An unknown id returns false, which tells the caller the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
