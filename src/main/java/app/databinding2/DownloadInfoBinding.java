/*
 * Binds the download-info dialog. The card and message are mapped here, and the accept and deny
 * buttons are passed up to DownloadInfoDialogBinding. The only work in executeBindings is setting
 * the message to HTML text taken from a string resource. It runs only when the single
 * invalidate-all bit is set, which happens in the constructor and on any later invalidateAll call.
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

public class DownloadInfoBinding extends DownloadInfoDialogBinding  {

    /**
     * Sends the accept and deny button ids to slots 2 and 3, so the private constructor can pass
     * them to the parent in that order.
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

    public DownloadInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Mapping happens in the argument to this(), so the resulting array is ready before the
        // super constructor has to run.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DownloadInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // 0x1 is the only bit defined, so invalidation always triggers the one message
                // binding.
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

            // Reads the message resource through the view at bind time rather than caching it in a
            // field.
            ViewBindings.setHtmlText(this.message, this.message.getResources().getString(R.string.download_info_message));
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
