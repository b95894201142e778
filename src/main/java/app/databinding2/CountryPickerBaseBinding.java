/*
 * Holds the views and variables shared by the country picker binding: the fragment and view model
 * variables, plus the continue button, search field, recycler view and toolbar that the subclass
 * finds when it maps the layout. The constructor passes localFieldCount to ViewDataBinding as the
 * number of observable objects the subclass may register; the subclass passes 2.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.country.location.CountryPickerViewModel;

import io.moreapps.app.ui.country.CountryPickerFragment;

public abstract class CountryPickerBaseBinding extends ViewDataBinding {

    public CountryPickerFragment fragment;
    public CountryPickerViewModel viewModel;
    public final MaterialButton continueButton;
    public final EditText searchField;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    public CountryPickerBaseBinding(
            Object parent, View root, int localFieldCount,
            MaterialButton continueButton,
            CollapsingToolbarLayout collapsingToolbar,
            EditText searchField,
            RecyclerView recyclerView,
            MaterialToolbar toolbar) {
        super(parent, root, localFieldCount);
        this.continueButton = continueButton;
        this.searchField = searchField;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
