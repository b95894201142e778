/*
 * Binds a list header that shows the current app sort order as a label and icon, and switches that
 * order when its button is tapped. setItem, or an observed change on the item's view model or
 * fragment, ORs a bit into dirtyFlags and requests a rebind; executeBindings later takes and
 * clears those bits and updates only the views whose bits are set. Bit 4 comes from setItem, bits
 * 1 and 8 from view model fields 0 and 1, bit 2 from fragment field 0, and bit 16 from
 * invalidateAll. The nested SortClickListener is kept across rebinds and pointed at the current
 * fragment; on a tap it flips the order, logs the choice, stores a newly sorted list in the view
 * model and rebuilds its items.
 */
package app.databinding2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.ViewBindings;
import app.ui.store.AppsOrder;
import app.ui.store.NameComparator;
import app.ui.store.PopularityDescComparator;
import app.ui.store.StoreBindingDelegate;
import app.ui.store.StoreFragment;
import app.ui.store.StoreViewModel;
import app.util.UtilKt;

import io.moreapps.app.R;

import kotlin.collections.CollectionsKt;

public class AppSortHeaderBinding extends ListItemBindingBase {

    public final LinearLayout rootLayout;
    public final TextView sortLabel;
    public final ImageButton sortButton;

    /**
     * Created once and reused by every later rebind; executeBindings only updates its fragment
     * when the fragment bits are dirty.
     */
    public SortClickListener sortClickListener;
    /**
     * Starts at -1 so every bit reads dirty until invalidateAll() in the constructor narrows it to 16.
     */
    public long dirtyFlags = -1L;

    public AppSortHeaderBinding(DataBindingComponent parent, View root) {
        // Maps three views into an array whose indexes the private constructor reads: 0 the
        // layout, 1 the label, 2 the button; no id lookup table is passed.
        this(parent, root, ViewDataBinding.mapBindings(parent, root, 3, null, null));
    }

    // The views are mapped before the superclass constructor runs
    private AppSortHeaderBinding(DataBindingComponent parent, View root, Object[] bindings) {
        // Two local fields, as routed in onFieldChange: id 0 is the item's view model and id
        // 1 is its fragment.
        super(parent, root, 2);
        this.rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.sortLabel = (TextView) bindings[1];
        sortLabel.setTag(null);
        this.sortButton = (ImageButton) bindings[2];
        sortButton.setTag(null);
        setRootTag(root);
        // invalidateAll leaves only bit 16 set, and every mask in executeBindings (31, 29 and 22)
        // includes it, so the first pass binds the label, the icon and the listener.
        invalidateAll();
    }

    /**
     * Sets bit 4, which is inside both mask 29 and mask 22, so a new item refreshes the label, the
     * icon and the click listener together; the notify uses the same variable id 8 that
     * setVariable accepts.
     */
    public void setItem(StoreBindingDelegate item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean isVariableSet = true;
        if (8 == variableId) {
            setItem((StoreBindingDelegate) variable);
        }
        else {
            isVariableSet = false;
        }
        return isVariableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set; executeBindings clears them all at once.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so finer bits are replaced by bit 16, which every mask
            // covers.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Field id 0 sets bit 1 and field id 1 sets bit 8; both are inside mask 29 only, so just the
     * label and icon are redone, and other ids are reported as not handled.
     */
    public final boolean onViewModelChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model and local field 1 the fragment, matching the indexes
        // executeBindings gives to updateRegistration; any other id returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            StoreFragment fragment = (StoreFragment) object;
            return onFragmentChange(fieldId);
        }
        StoreViewModel viewModel = (StoreViewModel) object;
        return onViewModelChange(fieldId);
    }

    /**
     * Only fragment field 0 is handled; it sets bit 2, which only mask 22 includes, so it rebinds
     * the click listener alone.
     */
    public final boolean onFragmentChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags under the lock means a change that arrives while the
            // views are being set adds fresh bits and schedules another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StoreBindingDelegate item = this.item;
        String sortText = null;
        SortClickListener clickListener = null;
        Drawable sortIcon;
        // Mask 31 covers all five bits; with none set, no view and no listener is touched.
        if ((dirtyFlags & 31) != 0) {
            // Mask 29 is bits 1, 4, 8 and 16: a view model change, a new item or a full refresh.
            if ((dirtyFlags & 29) != 0) {
                StoreViewModel activeOrderViewModel;
                if (item != null) {
                    activeOrderViewModel = item.getViewModel();
                } else {
                    activeOrderViewModel = null;
                }
                // Registers the current view model as local field 0 so its later changes reach
                // onFieldChange; a null view model drops the registration.
                updateRegistration(0, activeOrderViewModel);
                // A missing view model compares null with AppsOrder.NAME, which is false, so the
                // popular icon and text show. Example: active order NAME gives
                // ic_sort_alphabetical and store_apps_alphabetical.
                boolean byName = (activeOrderViewModel != null
                        ? activeOrderViewModel.getActiveOrder()
                        : null) == AppsOrder.NAME;
                if ((dirtyFlags & 29) != 0) {
                    if (byName) {
                        dirtyFlags |= 64L;
                        dirtyFlags |= 256L;
                    }
                    else {
                        dirtyFlags |= 32L;
                        dirtyFlags |= 128L;
                    }
                }
                sortIcon = this.sortButton.getContext().getDrawable(byName ? R.drawable.ic_sort_alphabetical : R.drawable.ic_sort_top);
                Resources resources = this.sortLabel.getResources();
                sortText = resources.getString(byName ? R.string.store_apps_alphabetical : R.string.store_apps_popular);
            } else {
                sortIcon = null;
                sortText = null;
            }
            // Mask 22 is bits 2, 4 and 16: a fragment change, a new item or a full refresh.
            if ((dirtyFlags & 22) != 0) {
                StoreFragment fragment;
                if (item != null) {
                    fragment = item.getFragment();
                } else {
                    fragment = null;
                }
                updateRegistration(1, fragment);
                // With no fragment the listener stays null and the button's click listener is
                // cleared below, so a tap never runs with a null fragment.
                if (fragment != null) {
                    clickListener = sortClickListener;
                    if (clickListener == null) {
                        clickListener = new SortClickListener();
                        sortClickListener = clickListener;
                    }
                    clickListener.fragment = fragment;
                }
            }
        } else {
            clickListener = null;
            sortIcon = null;
        }
        // Views are written under the same masks their values were computed under, so a pass with
        // only bit 2 leaves the label and icon as they are.
        if ((dirtyFlags & 29) != 0) {
            TextViewBindingAdapter.setText(this.sortLabel, (CharSequence) sortText);
            ViewBindings.setButtonImage(this.sortButton, sortIcon);
        }
        if ((dirtyFlags & 22) != 0) {
            this.sortButton.setOnClickListener(clickListener);
        }
    }

    public static class SortClickListener implements View.OnClickListener {
        public StoreFragment fragment;

        // Switches the sort order depending on the current one and re-sorts the apps
        @Override
        public void onClick(View view) {
            StoreFragment fragment = this.fragment;
            StoreViewModel viewModel = fragment.getViewModel();
            // Ordinal 0 switches to POPULARITY and ordinal 1 to NAME; any other ordinal leaves the
            // order and the list unchanged.
            int ordinal = viewModel.getActiveOrder().ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    UtilKt.logEvent(fragment.getTracker(), "sort", "by_name");
                    StoreViewModel storeViewModel = fragment.getViewModel();
                    // The new order is stored before the list is replaced.
                    storeViewModel.setActiveOrder(AppsOrder.NAME);
                    // sortedWith returns a new list, so the apps are replaced rather than sorted
                    // in place. rebuildItems runs only after the new list is set.
                    storeViewModel.setApps(CollectionsKt.sortedWith(storeViewModel.getApps(), new NameComparator()));
                    storeViewModel.rebuildItems();
                }
            } else {
                UtilKt.logEvent(fragment.getTracker(), "sort", "popularity");
                StoreViewModel storeViewModel = fragment.getViewModel();
                storeViewModel.setActiveOrder(AppsOrder.POPULARITY);
                storeViewModel.setApps(CollectionsKt.sortedWith(storeViewModel.getApps(), new PopularityDescComparator()));
                storeViewModel.rebuildItems();
            }
        }
    }
}
