/*
 * Abstract base for bindings that show a Banner in summary; the constructor only forwards parent,
 * root and the observed field count to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.Banner;

public abstract class ImageCardBaseBinding extends ViewDataBinding {

    /**
     * Assigned by the subclass setter and null until then.
     */
    public Banner summary;

    public ImageCardBaseBinding(
            Object parent, View root,
            int localFieldCount
    ) {
        super(parent, root, localFieldCount);
    }
}
