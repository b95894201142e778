/*
 * Implements the store binding: it maps five views, observes the presenter and view model, and
 * rebinds the progress layout and results list when they change. Setters and field-change
 * callbacks OR bits into mDirtyFlags under the lock. executeBindings takes and clears those bits,
 * then uses masks so that only views whose inputs changed are rebound. List clicks go through one
 * OnItemClickListenerImpl, which each pass points at the current presenter and which opens the app
 * details screen.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.navigation.fragment.NavHostFragment;

import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressFrameLayout;

import java.util.List;

import app.ui.HomeFragmentDirections;
import app.ui.base.TrackedFragment;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.RecyclerViewBinder;
import app.ui.store.SimpleAppInfoViewModel;
import app.ui.store.StoreBindingDelegate;
import app.ui.store.StoreFragment;
import app.ui.store.StoreViewModel;
import app.util.UtilKt;

public class StoreBindingImpl extends StoreBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    // Search is slot 3 and settings is slot 4. Slots 0 to 2 are the root layout, the progress
    // layout and the results list.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_search, 3);
    sViewsWithIds.put(R.id.btn_settings, 4);
  }

  public final LinearLayout rootLayout;
  public final ProgressFrameLayout progressLayout;
  /**
   * Null until the first pass that runs with a presenter; after that the same instance is reused.
   */
  public OnItemClickListenerImpl itemClickListener;
  /**
   * 0x1 means the presenter was replaced and 0x2 the view model. 0x4 is presenter field 18, 0x8 is
   * view model field 15, 0x10 is view model field 14, and 0x20 means everything.
   */
  public long mDirtyFlags = -1L;

  public StoreBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private StoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed objects: the presenter in slot 0 and the view model in slot 1.
    super(bindingComponent, root, 2, (android.widget.TextView) bindings[3], (android.widget.ImageButton) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressLayout = (ProgressFrameLayout) bindings[1];
    this.progressLayout.setTag(null);
    // resultsList was assigned by the superclass constructor from slot 2, so its tag is cleared
    // here rather than with the views above.
    this.resultsList.setTag(null);
    setRootTag(root);
    // invalidateAll sets 0x20 so that the first pass touches every view; it replaces the -1L start
    // value.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (12 == variableId) {
      // Ids 12 and 22 select the presenter and the view model; a value of the wrong type throws
      // ClassCastException at the cast.
      setPresenter((StoreFragment) variable);
    } else if (22 == variableId) {
      setViewModel((StoreViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Slot 0 moves to the new presenter, so its field 18 changes mark the list dirty.
   */
  public void setPresenter(StoreFragment presenter) {
    updateRegistration(0, presenter);
    this.presenter = presenter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  public void setViewModel(StoreViewModel viewModel) {
    // Slot 1 moves to the new view model, so changes to its fields 14 and 15 mark the list and the
    // progress state dirty.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the presenter and slot 1 the view model; returning true tells the base class that
    // a rebind is needed, and false ignores the change.
    switch (localFieldId) {
      case 0 : {
        StoreFragment presenter = (StoreFragment) object;
        return onChangePresenter(fieldId);
      }
      case 1 : {
        StoreViewModel viewModel = (StoreViewModel) object;
        return onChangeViewModel(fieldId);
      }
    }
    return false;
  }

  public final boolean onChangeViewModel(int fieldId) {
    switch (fieldId) {
      // Field id 0 sets the same bit as replacing the view model, so both the progress state and
      // the list are rebound.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 15: {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
      }
      // Field 14 sets 0x10, which only the list mask 0x37 includes, so the progress layout is left
      // as it is.
      case 14: {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
      }
      default:
        return false;
    }
  }

  public final boolean onChangePresenter(int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // Field 18 sets 0x4, so the list is rebound, and the view model's items are read again even
      // though only the presenter changed.
      case 18: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
      default:
        return false;
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are taken and cleared inside one lock, so a change arriving during this pass sets
      // fresh bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    StoreFragment presenter = this.presenter;
    StoreViewModel viewModel = this.viewModel;
    boolean viewModelIsLoading = false;
    List viewModelItems = null;
    // 0x37 is 0x1|0x2|0x4|0x10|0x20. That is every bit except view model field 15, which affects
    // only the progress state.
    long listFlags = 0x37L & dirtyFlags;
    StoreBindingDelegate presenterStoreBinding;
    ItemTypeResolver presenterItemTypeResolver;
    OnItemClickListenerImpl clickHandler;
    // With no presenter, the binder receives a null resolver, click handler and store binding.
    if (listFlags != 0L && presenter != null) {
      presenterStoreBinding = presenter.getStoreBindingDelegate();
      presenterItemTypeResolver = presenter.getItemTypeResolver();
      // the click listener is created once and pointed at the current presenter
      clickHandler = itemClickListener;
      if (clickHandler == null) {
        clickHandler = new OnItemClickListenerImpl();
        itemClickListener = clickHandler;
      }
      // Because the listener is re-pointed on every list pass, a replaced presenter receives later
      // clicks without a new listener being made.
      clickHandler.value = presenter;
    } else {
      presenterItemTypeResolver = null;
      clickHandler = null;
      presenterStoreBinding = null;
    }
    if ((0x3fL & dirtyFlags) != 0L) {
      // 0x2a is 0x2|0x8|0x20. A presenter-only change (0x1) leaves the progress state untouched.
      if ((dirtyFlags & 0x2aL) != 0L && viewModel != null) {
        viewModelIsLoading = viewModel.hasActiveWork();
      }
      if (listFlags != 0L && viewModel != null) {
        viewModelItems = viewModel.getItems();
      }
    }
    if ((dirtyFlags & 0x2aL) != 0L) {
      // Example: a change to view model field 15 gives flags 0x8. Since 0x8 & 0x2a is non-zero,
      // hasActiveWork sets the spinner, and since 0x8 & 0x37 is zero, the list is left alone.
      this.progressLayout.setLoading(viewModelIsLoading);
    }
    // The binder gets the items, the presenter's resolver, the shared click handler and the store
    // binding delegate; the remaining arguments are the fixed values null, 0 and false on every
    // pass.
    if (listFlags != 0L) {
      // The list is rebound with null items when the view model is null.
      RecyclerViewBinder.bind(this.resultsList, viewModelItems, presenterItemTypeResolver, clickHandler, presenterStoreBinding, null, 0, null, 0, false);
    }
  }

  /**
   * Forwards list clicks to the presenter set in executeBindings. The value must be set before a
   * click arrives. Items other than SimpleAppInfoViewModel are ignored.
   */
  public static class OnItemClickListenerImpl implements ItemClickListener {
    public StoreFragment value;

    @Override
    public void onItemClick(View view, Object item) {
      // value serves as a TrackedFragment for its tracker and as the fragment whose navigation
      // controller opens the details screen.
      TrackedFragment fragment = value;
      // opens the details of the clicked app
      if (item instanceof SimpleAppInfoViewModel) {
        // The click is logged before navigating, so it is recorded even if opening the details
        // screen fails.
        UtilKt.logClick(fragment.getTracker(), "app_details", null);
        // The details screen is opened with the package name of the clicked item.
        String packageName = ((SimpleAppInfoViewModel) item).getPackageName();
        HomeFragmentDirections.ActionHomeToAppDetails directions = new HomeFragmentDirections.ActionHomeToAppDetails(packageName);
        UtilKt.open(NavHostFragment.findNavController(fragment), directions, null);
      }
    }
  }

}
