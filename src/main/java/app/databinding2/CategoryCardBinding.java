/*
 * Binds a CategoryViewModel to a category card: the card background comes from its color, the slug
 * goes to ViewBindings.setIconName for the icon, and the name becomes the title. Setters and
 * invalidateAll only OR bits into dirtyFlags under the object's lock and then request a rebind.
 * executeBindings later takes and clears those bits in one step and pushes the item's values to
 * the views. The constructor maps all four views before invalidateAll, so the first pass never
 * meets an unassigned view.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import com.mikepenz.iconics.view.IconicsImageView;

import app.ui.binding.ViewBindings;
import app.ui.categories.CategoryViewModel;

/**
 * Category card: background color, an icon chosen by slug, and the name.
 */
public class CategoryCardBinding extends ItemBaseBinding {

    public final LinearLayout container;
    public final CardView card;
    public final IconicsImageView icon;
    public final TextView title;
    /**
     * Bits: 0x1 item set, 0x2 full refresh. executeBindings() redraws when either is pending (mask 0x3).
     */
    public long dirtyFlags = -1L;

    public CategoryCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots are mapped, with no include layouts and no id map; the casts below expect the
        // container, card, icon and title in slots 0 to 3.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.card = (CardView) bindings[1];
        this.card.setTag(null);
        this.icon = (IconicsImageView) bindings[2];
        this.icon.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including the -1L start value, which holds every bit until the
        // constructor's invalidateAll replaces it with 0x2.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Full refresh is bit 0x2, so 0x2 & 0x3 is non-zero and the next pass redraws
            // everything.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observed fields, so no field change is ever reported here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 13 is the only one accepted; any other id returns false.
        if (13 == variableId) {
            // A null variable passes the cast and clears the card on the next pass.
            setCardItem((CategoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Changes made inside the item later mark nothing dirty; only calling this setter again does.
     */
    public void setCardItem(CategoryViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing inside one lock means a setter running during the pass leaves
            // its bit for the following pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CategoryViewModel item = this.item;
        int color = 0;
        Integer colorCard = null;
        String slug = null;
        String nameCard = null;

        // With a null item all three values stay null and the color stays 0, a fully transparent
        // color int.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                nameCard = item.getName();
                colorCard = item.getColor();
                slug = item.getSlug();
            }
            // a missing color falls back to 0
            if (colorCard != null) {
                color = colorCard;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setCardItem with an item of color 0xFF2196F3, slug "games" and name "Games"
            // sets flag 0x1, so this pass paints the card that color, hands the slug to the icon
            // and shows the name.
            this.card.setCardBackgroundColor(color);
            ViewBindings.setIconName(this.icon, slug);
            TextViewBindingAdapter.setText(this.title, (CharSequence) nameCard);
        }
    }

}
