/*
 * Abstract binding for the location-info dialog layout that exposes its accept and deny buttons.
 * Subclasses such as CountryLocationInfoBinding pass both buttons in from their mapped views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.moreapps.app.R;

public abstract class LocationInfoDialogBinding extends ViewDataBinding  {
    @NonNull
    public final com.google.android.material.button.MaterialButton acceptButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton denyButton;

    public LocationInfoDialogBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.button.MaterialButton acceptButton
        , com.google.android.material.button.MaterialButton denyButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.denyButton = denyButton;
    }

    @NonNull
    public static LocationInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the root view.
        // The cast expects the binding built for this layout to extend this class.
        return (LocationInfoDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_location_info, null, false, DataBindingUtil.getDefaultComponent());
    }

}
