/*
 * Abstract binding that keeps the categories screen's title, settings button and list as final
 * view fields, plus the handler fragment and view model variables. The variables start null;
 * CategoriesBinding's setters assign them and register each for change observation.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.categories.CategoriesFragment;
import app.ui.categories.CategoriesViewModel;

public abstract class CategoriesBindingBase extends ViewDataBinding {

    public final TextView title;
    public final ImageButton settingsButton;
    public final RecyclerView categoryList;
    public CategoriesFragment categoryHandler;
    public CategoriesViewModel viewModel;

    public CategoriesBindingBase(Object bindingComponent, View root, int localFieldCount, TextView title, ImageButton settingsButton, RecyclerView categoryList) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.settingsButton = settingsButton;
        this.categoryList = categoryList;
    }

}
