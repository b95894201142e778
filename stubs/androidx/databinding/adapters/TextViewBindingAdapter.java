// Stand-in for the androidx.databinding runtime (databinding-adapters), which no registry here serves.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text only when it differs from the shown one (null counts as empty), keeping selection and layout otherwise. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        if (text == shown) {
            return;
        }
        boolean styled = text instanceof Spanned || shown instanceof Spanned;
        if (!styled && TextUtils.equals(text == null ? "" : text, shown == null ? "" : shown)) {
            return;
        }
        if (styled && text != null && text.equals(shown)) {
            return;
        }
        view.setText(text);
    }
}
