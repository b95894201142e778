/*
 * Binds the country picker screen: a progress layout shown while the view model has active work
 * and a recycler view listing the view model's displayed countries. Setting the fragment or the
 * view model, or an observed change on either, sets bits in dirtyFlags; executeBindings takes and
 * clears them and redoes only the progress state or the list, as masks 22 and 27 decide. The
 * binding resolves every list item to the country item layout. Taps reach the cached
 * CountryClickListener, which marks the tapped country as selected in the fragment's view model.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.ui.listeners.ItemTypeDelegate;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.RecyclerViewBinder;
import app.ui.base.property.BindingFragment;
import app.country.location.CountryPickerViewModel;
import app.country.location.CountryViewModel;

import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressFrameLayout;
import io.moreapps.app.ui.country.CountryPickerFragment;

import java.util.List;

public class CountryPickerBinding extends CountryPickerBaseBinding implements ItemTypeDelegate.TypeResolver {
    /**
     * Id-to-slot table for views found by id: search field 3, continue button 4, collapsing
     * toolbar 5, toolbar 6; slots 0 to 2 hold the coordinator, the progress layout and the
     * recycler view.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.btn_continue, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final ProgressFrameLayout progressLayout;
    public final ItemTypeResolver callback;
    public CountryClickListener fragmentClickListener;
    public long dirtyFlags = -1L;

    public CountryPickerBinding(DataBindingComponent parent, View root) {
        // Seven slots: the highest slot in the table, 6, plus one.
        this(parent, root, ViewDataBinding.mapBindings(parent, root, 7, null, sViewsWithIds));
    }

    // The views are mapped before the superclass constructor runs
    private CountryPickerBinding(DataBindingComponent parent, View root, Object[] bindings) {
        super(parent, root, 2, (MaterialButton) bindings[4],
                (CollapsingToolbarLayout) bindings[5],
                (EditText) bindings[3],
                (RecyclerView) bindings[2],
                (MaterialToolbar) bindings[6]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        coordinatorLayout.setTag(null);
        this.progressLayout = (ProgressFrameLayout) bindings[1];
        progressLayout.setTag(null);
        recyclerView.setTag(null);
        setRootTag(root);
        // The binding passes itself as the resolver, so item layouts come from resolve.
        callback = new ItemTypeDelegate(this, 1);
        invalidateAll();
    }

    /**
     * Sets bit 1, which only mask 27 covers, so a new fragment rebinds the list with the listener
     * pointed at it but leaves the progress state alone.
     */
    public void setFragment(CountryPickerFragment fragment) {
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
            setFragment((CountryPickerFragment) variable);
        }
        else if (22 == variableId) {
            setViewModel((CountryPickerViewModel) variable);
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
            // Bit 16 is inside both 27 and 22, so a full refresh redoes the list and the progress
            // state.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Field 0 sets bit 2 (list and progress), field 15 bit 4 (progress only) and field 10 bit 8
     * (list only). Example: field 10 gives 8; 8 & 27 is 8 and 8 & 22 is 0, so only the list is
     * rebound.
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
        if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Registration index 1 matches the view model branch of onFieldChange; bit 2 refreshes both
     * the list and the progress state.
     */
    public void setViewModel(CountryPickerViewModel viewModel) {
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
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            CountryPickerViewModel viewModel = (CountryPickerViewModel) object;
            return onViewModelChange(fieldId);
        }
        CountryPickerFragment fragment = (CountryPickerFragment) object;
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
            // Bits set during the bind survive for the next pass.
            this.dirtyFlags = 0L;
        }
        CountryPickerFragment fragment = this.fragment;
        CountryPickerViewModel viewModel = this.viewModel;
        // Mask 27 is bits 1, 2, 8 and 16: the fragment, the view model set or its field 0, view
        // model field 10, or a full refresh.
        long countriesDirty = dirtyFlags & 27;
        CountryClickListener clickListener;
        // The listener object is reused and only pointed at the current fragment; without a
        // fragment, null goes to the recycler.
        if (countriesDirty != 0 && fragment != null) {
            clickListener = fragmentClickListener;
            if (clickListener == null) {
                clickListener = new CountryClickListener();
                fragmentClickListener = clickListener;
            }
            clickListener.fragment = fragment;
        } else {
            clickListener = null;
        }
        boolean boolRefreshing = false;
        List viewModelDisplayedCountries;
        if ((dirtyFlags & 31) != 0) {
            // Mask 22 is bits 2, 4 and 16; without a view model the progress reads false.
            if ((dirtyFlags & 22) != 0 && viewModel != null) {
                boolRefreshing = viewModel.hasActiveWork();
            } else {
                boolRefreshing = false;
            }
            if (countriesDirty != 0 && viewModel != null) {
                viewModelDisplayedCountries = viewModel.getDisplayedCountries();
            } else {
                viewModelDisplayedCountries = null;
            }
        } else {
            viewModelDisplayedCountries = null;
        }
        if ((dirtyFlags & 22) != 0) {
            this.progressLayout.setLoading(boolRefreshing);
        }
        if (countriesDirty != 0) {
            // The view model itself goes in as the fifth argument; the list is null when there is
            // no view model.
            RecyclerViewBinder.bind(this.recyclerView, viewModelDisplayedCountries, this.callback, clickListener, viewModel, null, 0, null, 0, false);
        }
    }

    @Override
    public final int resolve(int sourceId, Object item) {
        return R.layout.item_country;
    }

    public static class CountryClickListener implements ItemClickListener {
        public CountryPickerFragment fragment;

        @Override
        public void onItemClick(View view, Object item) {
            BindingFragment fragment = this.fragment;
            if (item instanceof CountryViewModel) {
                CountryPickerViewModel viewModel = (CountryPickerViewModel) fragment.getViewModel();
                CountryViewModel country = (CountryViewModel) item;
                viewModel.setSelectedCountry(country);
            }
        }
    }
}
