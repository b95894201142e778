/*
 * Holds the app details screen's view references (app bar, toolbar, buttons, title and subtitle
 * texts) along with its fragment and view model variables. As an abstract ViewDataBinding it
 * performs no binding itself. The constructor forwards the binding component, root and
 * observed-field count to ViewDataBinding and keeps each passed view in a final field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.store.details.download.AppDetailsViewModel;
import io.moreapps.app.ui.store.details.AppDetailsFragment;

public abstract class AppDetailsBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final MaterialButton button;
    public final ImageButton backButton;
    public final ImageButton shareButton;
    public final TextView titleText;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final MaterialToolbar toolbar;
    public final TextView subtitle;
    /**
     * These two variables start null and are not final, so they are assigned after construction;
     * nothing in this class reads them.
     */
    public AppDetailsFragment fragment;
    public AppDetailsViewModel viewModel;

    public AppDetailsBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, MaterialButton button, ImageButton backButton, ImageButton shareButton, TextView titleText, CollapsingToolbarLayout collapsingToolbar, MaterialToolbar toolbar, TextView subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.button = button;
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.titleText = titleText;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
        this.subtitle = subtitle;
    }

}
