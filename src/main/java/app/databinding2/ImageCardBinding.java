/*
 * Binds a card that shows one image loaded from a banner's URL. setSummary stores the banner and
 * sets bit 1, invalidateAll in the constructor sets bit 2, and executeBindings takes and clears
 * the bits and reloads the thumbnail when either is set.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.model.Banner;
import app.ui.binding.ViewBindings;

import io.moreapps.app.ui.views.AspectRatioImageView;

/**
 * Image card with no observed fields (local field count 0), so onFieldChange always returns
 * false. Dirty bits: 1 is the summary being set and 2 is a full refresh.
 */
public class ImageCardBinding extends ImageCardBaseBinding {

    public final MaterialCardView cardView;
    public final AspectRatioImageView thumbnail;

    /**
     * Begins with every bit set; the constructor's invalidateAll replaces that with 2.
     */
    public long dirtyFlags = -1L;

    public ImageCardBinding(DataBindingComponent parent, View root) {
        // Two slots are mapped, 0 the card and 1 the thumbnail, and no id table is needed.
        this(parent, root, ViewDataBinding.mapBindings(parent, root, 2, null, null));
    }

    // The views are mapped before the superclass constructor runs
    private ImageCardBinding(DataBindingComponent parent, View root, Object[] bindings) {
        super(parent, root, 0);
        this.cardView = (MaterialCardView) bindings[0];
        cardView.setTag(null);
        this.thumbnail = (AspectRatioImageView) bindings[1];
        thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSummary(Banner summary) {
        // The notify uses id 13, the same id setVariable accepts for the summary.
        this.summary = summary;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean isVariableSet = true;
        if (13 == variableId) {
            setSummary((Banner) variable);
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
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Banner summary = this.summary;
        // Mask 3 covers both bits. A null summary passes a null URL to loadImage, so clearing the
        // banner still reaches the thumbnail instead of being skipped.
        long summaryDirty = dirtyFlags & 3;
        String stringSummaryImageUrl = summaryDirty != 0 && summary != null ? summary.getImageUrl() : null;
        if (summaryDirty != 0) {
            ViewBindings.loadImage(this.thumbnail, stringSummaryImageUrl, null);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
