/*
 * Abstract binding that keeps the search screen's clear button, input, results list and toolbar as
 * final view fields, along with the fragment and view model variables. AppSearchBinding fills the
 * views from its mapped array and assigns the variables in its setters, registering each for
 * observation.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.search.AppSearchViewModel;
import io.moreapps.app.ui.store.search.AppSearchFragment;

public abstract class SearchBindingBase extends ViewDataBinding {

    public final ImageButton clearButton;
    public final EditText searchInput;
    public final RecyclerView resultsList;
    public final MaterialToolbar toolbar;
    public AppSearchFragment fragment;
    public AppSearchViewModel viewModel;

    public SearchBindingBase(Object bindingComponent, View root, int localFieldCount, ImageButton clearButton, EditText searchInput, RecyclerView resultsList, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.resultsList = resultsList;
        this.toolbar = toolbar;
    }

}
