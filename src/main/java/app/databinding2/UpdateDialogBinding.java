/*
 * Abstract binding for the update-app dialog layout. It carries an UpdateAppDialog item and builds
 * itself through inflate.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.moreapps.app.R;

public abstract class UpdateDialogBinding extends ViewDataBinding  {
    @Nullable
    public app.updates.UpdateAppDialog item;

    public UpdateDialogBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return (UpdateDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_update_app, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Subclasses supply this setter, which decides how the item reaches the views.
     */
    public abstract void setItem(@Nullable app.updates.UpdateAppDialog Item);

}
