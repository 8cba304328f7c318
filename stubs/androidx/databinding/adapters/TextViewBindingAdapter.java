package androidx.databinding.adapters;

/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the data-binding adapters, which no
 * registry serves: sets a TextView's text only when it reads otherwise, so a binding does not undo an edit
 * the user is making.
 */

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        // styled text counts as the same only with the same styles
        boolean same = text instanceof Spanned ? text.equals(shown) : TextUtils.equals(text == null ? "" : text, shown);
        if (!same) {
            view.setText(text);
        }
    }
}
