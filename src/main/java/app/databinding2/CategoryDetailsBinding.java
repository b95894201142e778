/*
 * Binds the category details screen: a progress layout shown while the view model has active work,
 * a collapsing toolbar titled with the category name, and a recycler view listing the category's
 * apps. setFragment, setViewModel and observed changes on either set bits in dirtyFlags;
 * executeBindings takes and clears them and updates only the parts whose masks match. The binding
 * itself is the type resolver behind callback and always answers with the app info item layout.
 * The cached FragmentClickListener receives taps on list items and opens the details of a tapped
 * app.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.listeners.ItemTypeDelegate;
import app.ui.base.TrackedFragment;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.RecyclerViewBinder;
import app.ui.categories.CategoryViewModel;
import app.ui.categories.details.CategoryDetailsFragmentDirections;
import app.ui.categories.details.CategoryDetailsViewModel;
import app.ui.store.SimpleAppInfoViewModel;
import app.util.UtilKt;

import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressFrameLayout;
import io.moreapps.app.ui.categories.details.CategoryDetailsFragment;

import java.util.List;

public class CategoryDetailsBinding extends CategoryDetailsBaseBinding implements ItemTypeDelegate.TypeResolver {
    /**
     * Maps layout view ids to slots in the bindings array for views that are found by id; here
     * only the toolbar, at slot 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final ProgressFrameLayout progressLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ItemTypeResolver callback;
    public FragmentClickListener fragmentClickListener;
    /**
     * Begins with every bit set; invalidateAll in the constructor replaces that with 32.
     */
    public long dirtyFlags = -1L;

    public CategoryDetailsBinding(DataBindingComponent parent, View root) {
        this(parent, root, ViewDataBinding.mapBindings(parent, root, 5, null, sViewsWithIds));
    }

    // The views are mapped before the superclass constructor runs
    private CategoryDetailsBinding(DataBindingComponent parent, View root, Object[] bindings) {
        // Slot 2 is the recycler view and slot 4 the toolbar; of the two local fields, 0 is the
        // fragment and 1 the view model.
        super(parent, root, 2, (RecyclerView) bindings[2], (MaterialToolbar) bindings[4]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        coordinatorLayout.setTag(null);
        this.progressLayout = (ProgressFrameLayout) bindings[1];
        progressLayout.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[3];
        collapsingToolbar.setTag(null);
        recyclerView.setTag(null);
        setRootTag(root);
        // The binding passes itself as the resolver, so every question about an item's layout
        // lands in resolve below.
        callback = new ItemTypeDelegate(this, 1);
        invalidateAll();
    }

    /**
     * Registers the fragment as local field 0, then sets bit 1, which only mask 43 includes, so a
     * new fragment rebinds the list and its listener but not the title or the progress state.
     */
    public void setFragment(CategoryDetailsFragment fragment) {
        updateRegistration(0, fragment);
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean isVariableSet = true;
        if (12 == variableId) {
            setFragment((CategoryDetailsFragment) variable);
        }
        else if (22 == variableId) {
            setViewModel((CategoryDetailsViewModel) variable);
        }
        else {
            isVariableSet = false;
        }
        return isVariableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is inside masks 43, 38 and 50, so a full refresh rebinds the list, the
            // progress state and the title.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    /**
     * Field 0 sets bit 2 (all three outputs), field 15 bit 4 (progress only), field 3 bit 8 (list
     * only) and field 7 bit 16 (title only). Example: field 7 gives 16, and 16 & 50 is 16 while 16
     * & 43 and 16 & 38 are both 0.
     */
    public final boolean onViewModelChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        if (fieldId == 7) {
            synchronized (this) {
                dirtyFlags |= 16L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 2, the same bit as view model field 0, so a new view model refreshes the list, the
     * progress state and the title.
     */
    public void setViewModel(CategoryDetailsViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the fragment and 1 the view model, matching the indexes the setters
        // pass to updateRegistration; other ids return false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            CategoryDetailsViewModel viewModel = (CategoryDetailsViewModel) object;
            return onViewModelChange(fieldId);
        }
        CategoryDetailsFragment fragment = (CategoryDetailsFragment) object;
        return onFragmentChange(fieldId);
    }

    /**
     * Only fragment field 0 counts; it sets bit 1.
     */
    public final boolean onFragmentChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CategoryDetailsFragment fragment = this.fragment;
        CategoryDetailsViewModel viewModel = this.viewModel;
        String categoryName = null;
        // Mask 43 is bits 1, 2, 8 and 32: a new fragment, a new view model or its field 0, view
        // model field 3, or a full refresh; it gates the listener, the app list and the recycler
        // bind.
        long appsDirty = dirtyFlags & 43;
        FragmentClickListener clickListener;
        // The listener object is reused across passes and only pointed at the current fragment;
        // with no fragment, null goes to the recycler.
        if (appsDirty != 0 && fragment != null) {
            clickListener = fragmentClickListener;
            if (clickListener == null) {
                clickListener = new FragmentClickListener();
                fragmentClickListener = clickListener;
            }
            clickListener.fragment = fragment;
        } else {
            clickListener = null;
        }
        boolean boolRefreshing = false;
        List apps;
        if ((dirtyFlags & 63) != 0) {
            // Mask 38 is bits 2, 4 and 32; a missing view model reads as not loading.
            boolRefreshing = (dirtyFlags & 38) != 0 && viewModel != null ? viewModel.hasActiveWork() : false;
            apps = appsDirty != 0 && viewModel != null
                    ? viewModel.getApps()
                    : null;
            // Mask 50 is bits 2, 16 and 32; a missing view model or category leaves the title
            // null.
            if ((dirtyFlags & 50) != 0) {
                CategoryViewModel category;
                if (viewModel != null) {
                    category = viewModel.getCategory();
                } else {
                    category = null;
                }
                if (category != null) {
                    categoryName = category.getName();
                }
            }
        } else {
            apps = null;
        }
        if ((dirtyFlags & 38) != 0) {
            this.progressLayout.setLoading(boolRefreshing);
        }
        if ((dirtyFlags & 50) != 0) {
            this.collapsingToolbar.setTitle(categoryName);
        }
        if (appsDirty != 0) {
            // The list and the listener are bound in the same pass; apps is null when there is no
            // view model.
            RecyclerViewBinder.bind(this.recyclerView, apps, this.callback, clickListener, null, null, 0, null, 0, false);
        }
    }

    @Override
    public final int resolve(int sourceId, Object item) {
        return R.layout.item_app_info;
    }

    public static class FragmentClickListener implements ItemClickListener {
        public CategoryDetailsFragment fragment;

        @Override
        public void onItemClick(View view, Object item) {
            TrackedFragment fragment = this.fragment;
            if (item instanceof SimpleAppInfoViewModel) {
                UtilKt.logClick(fragment.getTracker(), "app_details", null);
                String appId = ((SimpleAppInfoViewModel) item).getPackageName();
                CategoryDetailsFragmentDirections.ActionCategoryDetailsToAppDetails action = new CategoryDetailsFragmentDirections.ActionCategoryDetailsToAppDetails(appId);
                UtilKt.open(NavHostFragment.findNavController(fragment), action, null);
            }
        }
    }
}
