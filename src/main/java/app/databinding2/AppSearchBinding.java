/*
 * Binds the app search screen: the view model's active-work flag drives the progress frame, and
 * its displayed apps fill the results list, where every row uses one item layout and a click opens
 * that app's details. The fragment and the view model are both registered for observation, and
 * their setters and field callbacks mark bits in dirtyFlags. executeBindings takes and clears
 * those bits and updates only the targets whose masks they hit. One click listener object is
 * created on first need and reused, with the current fragment written into it before each list
 * rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.listeners.ItemTypeDelegate;
import app.ui.base.TrackedFragment;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.RecyclerViewBinder;
import app.ui.store.SimpleAppInfoViewModel;
import app.util.UtilKt;
import app.search.AppSearchDirections;
import app.search.AppSearchViewModel;
import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressFrameLayout;
import io.moreapps.app.ui.store.search.AppSearchFragment;
import io.moreapps.app.utils.KeyboardKt;

import java.util.List;

public class AppSearchBinding extends SearchBindingBase implements ItemTypeDelegate.TypeResolver {

    /**
     * Places the toolbar, search field and clear button at slots 3, 4 and 5 of the mapped array.
     * Slots 0 to 2 are the root, progress frame and results list, whose tags are cleared in the
     * constructor.
     */
    public static final SparseIntArray idIndexes;
    static {
        idIndexes = new SparseIntArray();
        idIndexes.put(R.id.toolbar, 3);
        idIndexes.put(R.id.et_search, 4);
        idIndexes.put(R.id.btn_clear, 5);
    }
    public final LinearLayout root;
    public final ProgressFrameLayout progress;
    /**
     * Bits: 0x1 fragment, 0x2 view model set or its field 0 changed, 0x4 field 15, 0x8 field 9,
     * 0x10 full refresh. The constructor's invalidateAll replaces the initial -1 with 0x10.
     */
    public long dirtyFlags = -1L;
    /**
     * Reused across passes; it is created the first time a pass runs with a fragment present.
     */
    public SearchItemClickListener listener;
    public final ItemTypeResolver adapter;

    public AppSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, idIndexes));
    }

    // Receives the views mapped from the layout, indexed by binding position
    private AppSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Of the six slots, 5 (clear button), 4 (search input), 2 (results list) and 3 (toolbar)
        // go to the base class, while 0 (root) and 1 (progress) stay here. Local field count 2
        // covers the fragment and view model registrations.
        super(bindingComponent, root, 2, (ImageButton) bindings[5], (EditText) bindings[4], (RecyclerView) bindings[2], (MaterialToolbar) bindings[3]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.progress = (ProgressFrameLayout) bindings[1];
        this.progress.setTag(null);
        this.resultsList.setTag(null);
        setRootTag(root);
        // Passing this class as resolver routes every row through resolve(), so all results share
        // one item layout.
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
            AppSearchFragment changedFragment = (AppSearchFragment) object;
            return onChangeFragment(fieldId);
        case 1 :
            AppSearchViewModel changedViewModel = (AppSearchViewModel) object;
            return onChangeViewModel(fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 12 stores the fragment and 22 the view model, the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false.
        if (12 == variableId) {
            setFragment((AppSearchFragment) variable);
        } else if (22 == variableId) {
            setViewModel((AppSearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final boolean onChangeFragment(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only fields 0, 15 and 9 count. Example: field 15 sets 0x4, which only mask 0x16 contains, so
     * just the progress frame updates. Field 9 sets 0x8, which is in mask 0x1b, so only the list
     * is rebound.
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
        } else if (fieldId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(AppSearchViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setFragment(AppSearchFragment Fragment) {
        updateRegistration(0, Fragment);
        this.fragment = Fragment;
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
        AppSearchFragment fragment = this.fragment;
        SearchItemClickListener fragmentListener = null;
        List<SimpleAppInfoViewModel> viewModelDisplayedApps = null;
        boolean viewModelHasActiveWork = false;
        AppSearchViewModel viewModel = this.viewModel;

        // Mask 0x1b covers fragment, view model, field 9 or full refresh, the same inputs that
        // rebind the list below. With no fragment, the listener stays null and the list is bound
        // without one.
        if ((dirtyFlags & 0x1bL) != 0) {
            if (fragment != null) {
                fragmentListener = listener;
                if (fragmentListener == null) {
                    fragmentListener = new SearchItemClickListener();
                    listener = fragmentListener;
                }
                (fragmentListener).fragment = fragment;
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x16 covers view model, field 15 or full refresh. A null view model leaves the
            // flag false, so setLoading receives false.
            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    viewModelHasActiveWork = viewModel.hasActiveWork();
                }
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                if (viewModel != null) {
                    viewModelDisplayedApps = viewModel.getDisplayedApps();
                }
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            progress.setLoading(viewModelHasActiveWork);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Passes the list, the resolver-backed adapter and the listener; the remaining
            // arguments are null, zero or false.
            RecyclerViewBinder.bind(resultsList, viewModelDisplayedApps, adapter, fragmentListener, null, null, 0, null, 0, false);
        }
    }

    @Override
    public final int resolve(int sourceId, Object item) {
        return R.layout.item_app_info;
    }

    /**
     * Forwards a row click to the fragment it was last given in executeBindings; that reference is
     * all it holds.
     */
    public static class SearchItemClickListener implements ItemClickListener {

        public AppSearchFragment fragment;

        /**
         * Throws NullPointerException when no fragment was set. Only SimpleAppInfoViewModel items
         * act: the click is logged under app_details, the keyboard is hidden, and navigation goes
         * to the details destination with the item's package name. Other items are ignored.
         */
        @Override
        public void onItemClick(View view, Object item) {
            TrackedFragment fragment = this.fragment;
            if (fragment == null) {
                throw new NullPointerException();
            }
            if (item instanceof SimpleAppInfoViewModel) {
                UtilKt.logClick(fragment.getTracker(), "app_details", null);
                KeyboardKt.hideKeyboard(fragment, view);
                AppSearchDirections.Companion companion = AppSearchDirections.Companion;
                String packageName = ((SimpleAppInfoViewModel) item).getPackageName();
                if (companion == null) {
                    throw new NullPointerException();
                }
                AppSearchDirections.ActionAppSearchToAppDetails directions = new AppSearchDirections.ActionAppSearchToAppDetails(packageName);
                UtilKt.open(NavHostFragment.findNavController(fragment), directions, null);
            }
        }
    }
}
