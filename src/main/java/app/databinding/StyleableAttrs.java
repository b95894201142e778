package app.databinding;

import io.moreapps.app.R;

/**
 * Attribute sets read through obtainStyledAttributes. ProgressLayout: 0 progressColor,
 * 1 progressColors (colour array), 2 progressIndicator (drawable).
 */
public final class StyleableAttrs {
    public static final int[] ProgressLayout = R.styleable.ProgressLayout;
}
