/*
 * Binds the country picker's location-info dialog. It maps the card and message views itself and
 * passes the accept and deny buttons to LocationInfoDialogBinding. The only binding fills the
 * message with HTML text from a string resource. The layout takes no variables, and the single
 * dirty bit is set only by invalidateAll, so the text is written once per full invalidation.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ViewBindings;
import io.moreapps.app.R;

public class CountryLocationInfoBinding extends LocationInfoDialogBinding  {

    /**
     * Puts the accept and deny buttons in slots 2 and 3 of the mapped array. Slots 0 and 1 are
     * left for the card and message.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_accept, 2);
        sViewsWithIds.put(R.id.btn_deny, 3);
    }
    // views
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final TextView message;

    public CountryLocationInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The views are mapped before delegating through this(), because the buttons must reach
        // the super constructor, and that call has to come first.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CountryLocationInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        this.card = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.message = (TextView) bindings[1];
        this.message.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized(this) {
                // There is one bit, so rebinding here is all-or-nothing.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return true while dirty flags are set whose bindings have not been executed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;

        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The string is read through the message view's own resources each time the bit is
            // set, so the text is fetched at bind time, not when the binding is built.
            ViewBindings.setHtmlText(this.message, this.message.getResources().getString(R.string.country_picker_location_info));
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
