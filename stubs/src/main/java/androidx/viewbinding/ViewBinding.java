// Stand-in for androidx.viewbinding:viewbinding, which the registry does not serve (databinding-runtime 9.0.0,
// the only databinding served, implements it): the one interface that view bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
