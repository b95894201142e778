/*
 * Updates screen binding that drives a loading layout, an unread card, an empty-state layout and
 * the results list from an updates view model and a presenter fragment. setPresenter and
 * setViewModel register these two objects as observed local fields 0 and 1, and their change
 * callbacks set dirty bits through onFieldChange. executeBindings takes and clears the dirty bits
 * under the lock, then updates only the views whose masks match a set bit. Item clicks go through
 * a reused listener that holds the presenter.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressFrameLayout;

import java.util.List;

import app.analytics.UpdateInfo;
import app.ui.listeners.ItemTypeDelegate;
import app.ui.HomeFragmentDirections;
import app.ui.base.TrackedFragment;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.RecyclerViewBinder;
import app.ui.binding.ViewBindings;
import app.updates.UpdatesFragment;
import app.updates.UpdatesViewModel;
import app.util.UtilKt;

public class UpdatesBindingImpl extends UpdatesBinding implements
    app.ui.listeners.ItemTypeDelegate.TypeResolver {

  public static final SparseIntArray sViewsWithIds;

  static {
    // Only the search and settings buttons are found by id; the other five slots come from the
    // views' binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_search, 5);
    sViewsWithIds.put(R.id.btn_settings, 6);
  }

  public final LinearLayout rootLayout;
  public final ProgressFrameLayout progressLayout;
  public final ItemTypeResolver adapter;
  public final MaterialCardView cardView;
  public final LinearLayout emptyLayout;
  public OnItemClickListenerImpl itemClickListener;
  public long mDirtyFlags = -1L;

  public UpdatesBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private UpdatesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 reserves one observable slot for the presenter and one for the view
    // model; slot 2 of the view array is the results list.
    super(bindingComponent, root, 2, (android.widget.TextView) bindings[5], (android.widget.ImageButton) bindings[6], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressLayout = (ProgressFrameLayout) bindings[1];
    this.progressLayout.setTag(null);
    this.cardView = (MaterialCardView) bindings[3];
    this.cardView.setTag(null);
    this.emptyLayout = (LinearLayout) bindings[4];
    this.emptyLayout.setTag(null);
    this.resultsList.setTag(null);
    setRootTag(root);
    // The delegate receives this binding as its type resolver, so every row gets the layout that
    // resolve returns.
    this.adapter = new ItemTypeDelegate(this, 1);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // 0x40 is the invalidate-all bit. It lies inside every view mask in executeBindings, so a
      // full rebind refreshes all views.
      mDirtyFlags = 0x40L;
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
      setPresenter((UpdatesFragment) variable);
    } else if (22 == variableId) {
      setViewModel((UpdatesViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPresenter(UpdatesFragment presenter) {
    updateRegistration(0, presenter);
    this.presenter = presenter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  public void setViewModel(UpdatesViewModel viewModel) {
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
    switch (localFieldId) {
      case 0 : {
        UpdatesFragment presenter = (UpdatesFragment) object;
        return onChangePresenter(fieldId);
      }
      case 1 : {
        UpdatesViewModel viewModel = (UpdatesViewModel) object;
        return onChangeViewModel(fieldId);
      }
    }
    return false;
  }

  /**
   * Maps view model properties to dirty bits: 0 (whole object) to 0x2, 15 to 0x4, 20 to 0x8, 23 to
   * 0x10 and 5 to 0x20. Any other property returns false and causes no rebind.
   */
  public final boolean onChangeViewModel(int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 15: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
      case 20: {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
      }
      case 23: {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
      }
      case 5: {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
      }
      default:
        return false;
    }
  }

  public final boolean onChangePresenter(int fieldId) {
    // Only a whole-object change of the presenter sets a bit, 0x1; its single properties are
    // ignored.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    UpdatesFragment presenter = this.presenter;
    UpdatesViewModel viewModel = this.viewModel;
    List viewModelItems = null;
    OnItemClickListenerImpl clickHandler;
    // Mask 0x4b covers the presenter, a new model, property 20 and invalidate-all. With no
    // presenter, the list is bound with a null click handler.
    if ((dirtyFlags & 0x4bL) != 0L && presenter != null) {
      // the click listener is created once and pointed at the current presenter
      clickHandler = itemClickListener;
      if (clickHandler == null) {
        clickHandler = new OnItemClickListenerImpl();
        itemClickListener = clickHandler;
      }
      clickHandler.value = presenter;
    } else {
      clickHandler = null;
    }
    boolean viewModelHasUnreadItems = true;
    boolean emptyLayoutVisible = false;
    boolean viewModelHasActiveWork;
    boolean noPendingWork;
    if ((0x7fL & dirtyFlags) != 0L) {
      // Mask 0x46 covers a new model, property 15 and invalidate-all; a null model gives false,
      // which turns loading off.
      viewModelHasActiveWork = (dirtyFlags & 0x46L) != 0L && viewModel != null ? viewModel.hasActiveWork() : false;
      long pendingFlags = dirtyFlags & 0x6aL;
      if (pendingFlags != 0L) {
        // Mask 0x6a covers a new model, properties 5 and 20, and invalidate-all, and a null model
        // counts as having no pending work. The result is recorded as bit 0x100 (no pending work)
        // or 0x80 (pending) in the local copy only.
        noPendingWork = !(viewModel != null ? viewModel.hasPendingWork() : false);
        if (pendingFlags != 0L) {
          if (noPendingWork) {
              dirtyFlags |= 0x100L;
          } else {
              dirtyFlags |= 0x80L;
          }
        }
      } else {
        noPendingWork = false;
      }
      if ((dirtyFlags & 0x4bL) != 0L && viewModel != null) {
        viewModelItems = viewModel.getUpdates();
      }
      // The card shows only when mask 0x52 (new model, property 23, invalidate-all) matches, a
      // model exists and its stop counter is nonzero. For example, a property 23 change with a
      // count of 3 shows it.
      if ((dirtyFlags & 0x52L) == 0L || viewModel == null || viewModel.getCounters().getStopCount().get() == 0) {
        viewModelHasUnreadItems = false;
      }
    } else {
      viewModelHasUnreadItems = false;
      viewModelHasActiveWork = false;
      noPendingWork = false;
    }
    // the empty layout needs the item list only when no work is pending
    boolean viewModelItemsEmpty;
    // A null list counts as not empty, so the empty layout stays hidden.
    if ((dirtyFlags & 0x100L) != 0L) {
      if (viewModel != null) {
        viewModelItems = viewModel.getUpdates();
      }
      if (viewModelItems != null) {
        viewModelItemsEmpty = viewModelItems.isEmpty();
      } else {
        viewModelItemsEmpty = false;
      }
    } else {
      viewModelItemsEmpty = false;
    }
    long emptyFlags = dirtyFlags & 0x6aL;
    // Example: after invalidateAll the flags are 0x40. With no pending work, bit 0x100 is set, the
    // list is fetched, and an empty list makes the empty layout visible. With pending work, the
    // layout stays hidden whatever the list holds.
    if (emptyFlags != 0L && noPendingWork) {
      emptyLayoutVisible = viewModelItemsEmpty;
    }
    if ((dirtyFlags & 0x46L) != 0L) {
      this.progressLayout.setLoading(viewModelHasActiveWork);
    }
    if ((0x52L & dirtyFlags) != 0L) {
      ViewBindings.setVisible(this.cardView, Boolean.valueOf(viewModelHasUnreadItems));
    }
    if (emptyFlags != 0L) {
      ViewBindings.setVisible(this.emptyLayout, Boolean.valueOf(emptyLayoutVisible));
    }
    if ((dirtyFlags & 0x4bL) != 0L) {
      RecyclerView resultsList = this.resultsList;
      // Passes the items, the type resolver, the click handler and the presenter, along with the
      // updates title string read from the list's resources and the generic header layout.
      RecyclerViewBinder.bind(resultsList, viewModelItems, this.adapter, clickHandler, presenter, resultsList.getResources().getString(R.string.updates_title), R.layout.item_generic_header, null, 0, true);
    }
  }

  // every item of the list uses the update row layout
  @Override
  public final int resolve(int viewType, Object o) {
    return R.layout.item_app_update;
  }

  public static class OnItemClickListenerImpl implements ItemClickListener {
    public UpdatesFragment value;

    @Override
    public void onItemClick(View view, Object item) {
      TrackedFragment fragment = value;
      // opens the details of the clicked app
      if (item instanceof UpdateInfo) {
        // Logs the click to the fragment's tracker, then navigates to app details with the item's
        // application id; items of any other type are ignored.
        UtilKt.logClick(fragment.getTracker(), "app_details", null);
        NavController controller = NavHostFragment.findNavController(fragment);
        String packageName = ((UpdateInfo) item).getLocalAppInfo().getApplicationId();
        UtilKt.open(controller, new HomeFragmentDirections.ActionHomeToAppDetails(packageName), null);
      }
    }
  }

}
