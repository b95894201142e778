/*
 * Abstract binding for the widgets dialog layout. It exposes a button, a checkbox, an icon and the
 * title and subtitle text views, which a subclass supplies through the constructor. inflate
 * returns the binding built for that layout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.moreapps.app.R;

public abstract class WidgetsDialogBinding extends ViewDataBinding  {
    @NonNull
    public final com.google.android.material.button.MaterialButton button;
    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox checkBox;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.widget.TextView title;

    public WidgetsDialogBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.button.MaterialButton button
        , com.google.android.material.checkbox.MaterialCheckBox checkBox
        , android.widget.ImageView icon
        , android.widget.TextView subtitle
        , android.widget.TextView title
        ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.checkBox = checkBox;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public static WidgetsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attach set to false, so the root view is returned
        // detached, using the default binding component.
        return (WidgetsDialogBinding) ViewDataBinding.inflateInternal(inflater
            , R.layout.dialog_widgets
            , null 
            , false
            , DataBindingUtil.getDefaultComponent());
    }

}
