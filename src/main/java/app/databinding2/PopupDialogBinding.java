/*
 * Abstract binding for the popup dialog layout. It holds six views: two buttons, the image
 * container and its image, and the message and title text views. A subclass such as
 * MessageDialogBinding passes them in at construction. inflate builds the binding for that layout
 * and returns it as this type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.moreapps.app.R;

public abstract class PopupDialogBinding extends ViewDataBinding  {
    @NonNull
    public final com.google.android.material.button.MaterialButton negativeButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton positiveButton;
    @NonNull
    public final android.widget.FrameLayout imageContainer;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView message;
    @NonNull
    public final android.widget.TextView title;

    /**
     * The parameter order is negative, positive, container, image, message, title. Subclasses must
     * pass views in exactly this order.
     */
    public PopupDialogBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.button.MaterialButton negativeButton
        , com.google.android.material.button.MaterialButton positiveButton
        , android.widget.FrameLayout imageContainer
        , android.widget.ImageView image
        , android.widget.TextView message
        , android.widget.TextView title
        ) {
        super(bindingComponent, root, localFieldCount);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.imageContainer = imageContainer;
        this.image = image;
        this.message = message;
        this.title = title;
    }

    @NonNull
    public static PopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached with no parent, using the default binding component, and casts the
        // result to this type.
        return (PopupDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_popup, null, false, DataBindingUtil.getDefaultComponent());
    }

}
