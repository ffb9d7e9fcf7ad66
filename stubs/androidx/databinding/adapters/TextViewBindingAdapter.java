// Stand-in for AndroidX Data Binding's text adapter (not served here): sets a TextView's text when it changed.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Unlike the library, setting null over empty text still calls setText.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
