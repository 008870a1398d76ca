package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's view binding interface (androidx.databinding:viewbinding, not served by
 * Maven Central), which the served tooltip library's generated bindings implement.
 */
public interface ViewBinding {
    View getRoot();
}
