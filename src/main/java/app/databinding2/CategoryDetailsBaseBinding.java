/*
 * Holds the views and variables shared by the category details binding: the fragment and view
 * model variables, plus the recycler view and toolbar that the subclass hands in after mapping the
 * layout. localFieldCount goes straight to ViewDataBinding as the number of observable objects the
 * subclass may register.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.categories.details.CategoryDetailsViewModel;

import io.moreapps.app.ui.categories.details.CategoryDetailsFragment;

public abstract class CategoryDetailsBaseBinding extends ViewDataBinding {

    public CategoryDetailsFragment fragment;
    public CategoryDetailsViewModel viewModel;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    public CategoryDetailsBaseBinding(
            Object parent, View root, int localFieldCount,
            RecyclerView recyclerView,
            MaterialToolbar toolbar) {
        super(parent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
