/*
 * Binds a static info card: it takes no variables and observes nothing, and its only binding work
 * is filling the title and subtitle with HTML-formatted text from two string resources.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.ui.binding.ViewBindings;
import io.moreapps.app.R;

public class ReminderBinding extends WidgetsDialogBinding {

    /**
     * Slots 3, 4 and 5 of the mapped array are the info icon, reminder checkbox and positive
     * button; slots 0 to 2 hold the card and the two text views.
     */
    public static final SparseIntArray idIndexes = new SparseIntArray();
    public final MaterialCardView cardView;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x1. executeBindings
     * clears it, so the text is written once per invalidation.
     */
    public long dirtyFlags = -1L;

    static {
        idIndexes.put(R.id.iv_info, 3);
        idIndexes.put(R.id.cb_reminder, 4);
        idIndexes.put(R.id.btn_positive, 5);
    }

    public ReminderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, idIndexes));
    }

    // Receives the views mapped from the layout, indexed by binding position
    private ReminderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed. Slots 1 to 5 go to the parent
        // constructor, which supplies the title and subtitle fields used below.
        super(bindingComponent, root, 0, (MaterialButton) bindings[5], (MaterialCheckBox) bindings[4],
                (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the pending bits rather than adding to them; 0x1 is the only bit executeBindings() checks.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The strings are looked up through each view's resources at bind time.
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindings.setHtmlText(title, title.getResources().getString(R.string.widgets_info_home));
            ViewBindings.setHtmlText(subtitle, subtitle.getResources().getString(R.string.widgets_title));
        }
    }
}
