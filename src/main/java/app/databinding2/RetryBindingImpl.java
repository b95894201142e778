/*
 * Retry screen binding that shows an error title and message from the startup view model.
 * setViewModel registers the model as observed field 0 and marks it dirty. Property callbacks
 * arrive in onFieldChange and set dirty bits. executeBindings then reads the error info once and
 * updates the content visibility and both texts. Dirty bits are 0x1 for a new or wholly changed
 * model, 0x2 for property 11 and 0x4 for invalidate-all; every access to them is synchronized on
 * the binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import app.ui.ErrorInfo;
import app.ui.StartupViewModel;
import app.ui.binding.ViewBindings;
import io.moreapps.app.R;

public class RetryBindingImpl extends RetryBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the retry button is found by id; mapBindings fills slots 0 to 3, for the two frames and
    // the two texts, from the views' binding tags.
    sViewsWithIds.put(R.id.btn_retry, 4);
  }

  public final FrameLayout container;
  public final FrameLayout content;
  public final TextView titleText;
  public final TextView messageText;
  public long mDirtyFlags = -1L;

  public RetryBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private RetryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves one observable registration, which the view model uses.
    super(bindingComponent, root, 1, (com.google.android.material.button.MaterialButton) bindings[4]);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.content = (FrameLayout) bindings[1];
    this.content.setTag(null);
    this.titleText = (TextView) bindings[2];
    this.titleText.setTag(null);
    this.messageText = (TextView) bindings[3];
    this.messageText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
    if (22 == variableId) {
      setViewModel((StartupViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(StartupViewModel viewModel) {
    // Registering under local field 0 sends the model's change callbacks to onFieldChange with
    // localFieldId 0, and the listener moves off any earlier model.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 : {
        StartupViewModel viewModel = (StartupViewModel) object;
        return onChangeViewModel(fieldId);
      }
    }
    return false;
  }

  /**
   * Field id 0 marks the whole model as changed and sets the same bit as a new model. Property 11
   * sets 0x2, and any other property is ignored and returns false.
   */
  public final boolean onChangeViewModel(int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 11: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
    StartupViewModel viewModel = this.viewModel;
    String titleTextAndroidTextTitle = null;
    boolean contentVisible = false;
    // All three dirty bits lead to the same full refresh, so one mask decides it. For example,
    // after setViewModel the flags are 0x1, which gives 0x1 here.
    long changedFlags = dirtyFlags & 0x7L;
    String messageTextAndroidTextMessage;
    if (changedFlags != 0L) {
      ErrorInfo viewModelErrorInfo;
      if (viewModel != null) {
        viewModelErrorInfo = viewModel.getErrorInfo();
      } else {
        viewModelErrorInfo = null;
      }
      // the content is shown only while there is an error
      if (viewModelErrorInfo != null) {
        contentVisible = true;
      }
      if (viewModelErrorInfo != null) {
        messageTextAndroidTextMessage = viewModelErrorInfo.getMessage();
        titleTextAndroidTextTitle = viewModelErrorInfo.getTitle();
      } else {
        messageTextAndroidTextMessage = null;
      }
    } else {
      messageTextAndroidTextMessage = null;
    }
    if (changedFlags != 0L) {
      ViewBindings.setVisible(this.content, Boolean.valueOf(contentVisible));
      // With no error info, both texts are set to null, which clears any earlier error.
      TextViewBindingAdapter.setText(this.titleText, (CharSequence) titleTextAndroidTextTitle);
      TextViewBindingAdapter.setText(this.messageText, (CharSequence) messageTextAndroidTextMessage);
    }
  }

}
