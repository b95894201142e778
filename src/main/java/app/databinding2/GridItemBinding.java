/*
 * Binds one grid cell to an AppSourceViewModel and a click listener. The setters record what
 * changed as dirty bits and request a rebind. executeBindings then reads the item's label and icon
 * when the item or invalidate-all bit is set, and attaches the listener to the card and title when
 * the listener or invalidate-all bit is set. Unlike the app-card bindings, the icon is already a
 * Drawable and goes straight onto the image view.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.store.details.download.AppSourceViewModel;

public class GridItemBinding extends GridItemBaseBinding  {

    // views
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView title;

    public GridItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots and no id table. The casts assume the card, image and title sit at slots 0,
        // 1 and 2.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null);
        this.card = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.image = (android.widget.ImageView) bindings[1];
        this.image.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is included in both masks, 0x5 and 0x6, so this one bit reruns every branch.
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

    /**
     * Only bit 0x1 is raised, so the listeners are not reattached for a new item.
     */
    public void setItem(@Nullable AppSourceViewModel Item) {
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
        // Id 13 goes to setItem and 16 to setClickListener, matching the ids the setters notify
        // with. Any other id returns false.
        boolean variableSet = true;
            if (13 == variableId) {
                setItem((AppSourceViewModel) variable);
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
        // Taking and zeroing the bits in one locked block keeps bits from setters that run
        // mid-pass for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;

        }
        java.lang.String itemLabel = null;
        AppSourceViewModel item = this.item;
        android.view.View.OnClickListener clickListener = this.clickListener;
        android.graphics.drawable.Drawable itemIcon = null;

        // Worked case: flags 0x1 after setItem. 0x1 & 0x5 is 1, so label and icon are read here.
        // With a null item both stay null, which clears the image and title below.
        if (((dirtyFlags & 0x5L) != 0L) && (item != null)) {
                    // read item.label
                    itemLabel = item.getLabel();
                    // read item.icon
                    itemIcon = item.getIcon();
        }
        if ((dirtyFlags & 0x6L) != 0L) {

            this.card.setOnClickListener(clickListener);
            this.title.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The drawable is set directly, so a null icon empties the image view.
            this.image.setImageDrawable(itemIcon);
            TextViewBindingAdapter.setText(this.title, (java.lang.CharSequence) itemLabel);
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
