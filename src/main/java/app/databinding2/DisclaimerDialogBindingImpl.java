/*
 * Concrete disclaimer dialog binding. The constructor maps the inflated view tree into a five-slot
 * array, hands the dialog's views to the abstract parent and then marks itself dirty. No variable
 * feeds any view, so a rebind only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import io.moreapps.app.R;

public class DisclaimerDialogBindingImpl extends DisclaimerDialogBinding {

  /**
   * Maps each layout view id to its slot in the array built by mapBindings; slot 0 holds the root
   * card view.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_message, 2);
    sViewsWithIds.put(R.id.cb_disclaimer, 3);
    sViewsWithIds.put(R.id.btn_positive, 4);
  }

  public final MaterialCardView cardView;
  public long mDirtyFlags = -1L;

  public DisclaimerDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private DisclaimerDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order runs against the parent's parameter order: slot 4 is the button, 3 the
    // checkbox, 2 the message and 1 the title.
    super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[4], (com.google.android.material.checkbox.MaterialCheckBox) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1]);
    this.cardView = (MaterialCardView) bindings[0];
    this.cardView.setTag(null);
    setRootTag(root);
    // Sets dirty bit 0x1, so hasPendingBindings returns true until the first executeBindings
    // clears it.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Every variable id is reported as accepted, and none is stored.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

}
