/*
 * Fills an app list item from a SimpleAppInfoViewModel and a click listener. Each setter stores
 * its value, marks its own dirty bit and asks for a rebind. executeBindings consumes the bits and
 * touches only what changed: the name and logo feed the title and image, and the listener is
 * attached to both the card and the title. Bit 0x4 from invalidateAll covers every input at once,
 * so the constructor's call fills all views on the first pass.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.ViewBindings;
import app.ui.store.SimpleAppInfoViewModel;

public class AppItemBinding extends AppItemBaseBinding  {

    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView title;

    public AppItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots with no id table. The casts below expect slots 0 to 3 to hold the container,
        // card, image and title in that order.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.card = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.card.setTag(null);
        this.image = (android.widget.ImageView) bindings[2];
        this.image.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        // Called after all four view fields are assigned, so the first pass it queues can reach
        // every view.
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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

    public void setItem(@Nullable SimpleAppInfoViewModel Item) {
        // A null item is accepted. The next pass then leaves the name and logo null, which blanks
        // the title and hands a null logo to the image loader.
        this.item = Item;

        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // An id other than 13 or 16 returns false without touching any state. A value of the
            // wrong type for 13 or 16 fails with ClassCastException at the cast.
            if (13 == variableId) {
                setItem((SimpleAppInfoViewModel) variable);
            }
        else if (16 == variableId) {
                setClickListener((android.view.View.OnClickListener) variable);
            }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot-and-clear happens in one locked step, so bits set by a concurrent
            // setter survive for the following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;

        }
        java.lang.String itemName = null;
        java.lang.String itemAppIcon = null;
        SimpleAppInfoViewModel item = this.item;
        android.view.View.OnClickListener clickListener = this.clickListener;

        if (((dirtyFlags & 0x5L) != 0L) && (item != null)) {
                    // read item.name
                    itemName = item.getName();
                    // read item.logo
                    itemAppIcon = item.getLogo();
        }
        // Mask 0x6 is clickListener or invalidate-all. For example, flags of 0x1 from setItem
        // alone skip this branch, leaving the listeners as they were.
        if ((dirtyFlags & 0x6L) != 0L) {

            this.card.setOnClickListener(clickListener);
            this.title.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null placeholder drawable is passed to the loader.
            ViewBindings.loadImage(this.image, itemAppIcon, (android.graphics.drawable.Drawable) null);
            TextViewBindingAdapter.setText(this.title, (java.lang.CharSequence) itemName);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
