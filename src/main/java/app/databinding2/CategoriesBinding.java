/*
 * Binds the categories screen: the view model's active-work flag drives the progress frame, and
 * its category list fills a RecyclerView under a titled header row, with every category row using
 * one layout. The fragment acting as click handler and the view model are both observed. Setters
 * and field callbacks mark dirtyFlags bits, and executeBindings takes and clears them and touches
 * only the targets whose masks they hit. A tapped category is logged and opens that category's
 * details through the navigation controller.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ItemTypeDelegate;
import app.ui.HomeFragmentDirections;
import app.ui.base.TrackedFragment;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.RecyclerViewBinder;
import app.ui.categories.CategoriesFragment;
import app.ui.categories.CategoriesViewModel;
import app.ui.categories.CategoryViewModel;
import app.util.UtilKt;
import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressFrameLayout;

import java.util.List;

public class CategoriesBinding extends CategoriesBindingBase implements ItemTypeDelegate.TypeResolver {

    /**
     * Puts the search and settings buttons at slots 3 and 4 of the mapped array; slots 0 to 2 hold
     * the root, progress frame and category list.
     */
    public static final SparseIntArray idIndexes;
    static {
        idIndexes = new SparseIntArray();
        idIndexes.put(R.id.btn_search, 3);
        idIndexes.put(R.id.btn_settings, 4);
    }
    public final LinearLayout root;
    public final ProgressFrameLayout progress;
    /**
     * Bits: 0x1 handler, 0x2 view model set or its field 0 changed, 0x4 field 15, 0x8 field 6,
     * 0x10 full refresh. The constructor's invalidateAll turns the initial -1 into 0x10.
     */
    public long dirtyFlags = -1L;
    /**
     * Created on the first pass that has a handler, then reused with its fragment reference
     * refreshed on each pass.
     */
    public CategoryItemClickListener handler;
    public final ItemTypeResolver adapter;

    public CategoriesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, idIndexes));
    }

    // Receives the views mapped from the layout, indexed by binding position
    private CategoriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is handed to the base as title, slot 4 as settingsButton and slot 2 as the list.
        // Local field count 2 covers the handler and view model registrations.
        super(bindingComponent, root, 2, (TextView) bindings[3], (ImageButton) bindings[4], (RecyclerView) bindings[2]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.progress = (ProgressFrameLayout) bindings[1];
        this.progress.setTag(null);
        this.categoryList.setTag(null);
        setRootTag(root);
        // With this class as resolver, resolve() picks the row layout, and it always returns
        // item_category.
        adapter = new ItemTypeDelegate(this, 0x1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            CategoriesFragment changedHandler = (CategoriesFragment) object;
            return onChangeCategories(fieldId);
        case 1 :
            CategoriesViewModel changedViewModel = (CategoriesViewModel) object;
            return onChangeViewModel(fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 12 and 22 are the ids the setters pass to notifyPropertyChanged; unknown ids return
        // false and store nothing.
        if (12 == variableId) {
            setCategoryHandler((CategoriesFragment) variable);
        } else if (22 == variableId) {
            setViewModel((CategoriesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final boolean onChangeCategories(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: field 6 sets 0x8, which is in mask 0x1b, so only the category list is rebound.
     * Field 15 sets 0x4, which is only in mask 0x16, so only the progress frame changes.
     */
    public final boolean onChangeViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(CategoriesViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setCategoryHandler(CategoriesFragment Handler) {
        updateRegistration(0, Handler);
        this.categoryHandler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CategoriesFragment categoryHandler = this.categoryHandler;
        CategoryItemClickListener categoryHandlerListener = null;
        List<CategoryViewModel> viewModelCategories = null;
        boolean viewModelHasActiveWork = false;
        CategoriesViewModel viewModel = this.viewModel;

        // Without a handler, the listener stays null and the list is bound with no click handling.
        if ((dirtyFlags & 0x1bL) != 0) {
            if (categoryHandler != null) {
                categoryHandlerListener = handler;
                if (categoryHandlerListener == null) {
                    categoryHandlerListener = new CategoryItemClickListener();
                    handler = categoryHandlerListener;
                }
                (categoryHandlerListener).categories = categoryHandler;
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // A null view model leaves the flag false, so setLoading receives false.
            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    viewModelHasActiveWork = viewModel.hasActiveWork();
                }
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                if (viewModel != null) {
                    viewModelCategories = viewModel.getCategories();
                }
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            progress.setLoading(viewModelHasActiveWork);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Besides the categories and the listener, this passes the categories_title string
            // with the item_generic_header layout for the list's header row; the other arguments
            // are null, zero or false.
            RecyclerViewBinder.bind(categoryList, viewModelCategories, adapter, categoryHandlerListener, null, categoryList.getResources().getString(R.string.categories_title), R.layout.item_generic_header, null, 0, false);
        }
    }

    @Override
    public final int resolve(int sourceId, Object item) {
        return R.layout.item_category;
    }

    /**
     * Holds the fragment last assigned in executeBindings and forwards category taps to it.
     */
    public static class CategoryItemClickListener implements ItemClickListener {

        public CategoriesFragment categories;

        /**
         * Throws NullPointerException when no fragment was assigned. For a CategoryViewModel, the
         * tap is logged as category_details and navigation opens category details with the item's
         * id; any other item is ignored.
         */
        @Override
        public void onItemClick(View view, Object item) {
            TrackedFragment fragment = this.categories;
            if (fragment == null) {
                throw new NullPointerException();
            }
            if (item instanceof CategoryViewModel) {
                UtilKt.logClick(fragment.getTracker(), "category_details", null);

                HomeFragmentDirections.Companion companion = HomeFragmentDirections.Companion;
                long categoryId = ((CategoryViewModel) item).getId();
                if (companion == null) {
                    throw new NullPointerException();
                }
                HomeFragmentDirections.ActionHomeToCategoryDetails homeFragmentDirections = new HomeFragmentDirections.ActionHomeToCategoryDetails(categoryId);
                UtilKt.open(NavHostFragment.findNavController(fragment), homeFragmentDirections, null);
            }
        }
    }
}
