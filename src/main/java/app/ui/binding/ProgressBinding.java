/*
 * Wraps a layout made of a single ProgressBar. bind makes no child lookup: it casts the root
 * itself, so a root that is not a ProgressBar fails with ClassCastException.
 */
package app.ui.binding;

import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

/** Holds the loading include, whose whole layout is one ProgressBar: rootView and layoutProgressbar are the same. */
public final class ProgressBinding implements ViewBinding {
    public final ProgressBar rootView;

    public final ProgressBar layoutProgressbar;

    public ProgressBinding(ProgressBar rootView, ProgressBar layoutProgressbar) {
        this.rootView = rootView;
        this.layoutProgressbar = layoutProgressbar;
    }

    @Override
    public ProgressBar getRoot() {
        return rootView;
    }

    public static ProgressBinding bind(android.view.View rootView) {
        // A null root fails here with the message rootView, before the cast is reached.
        Objects.requireNonNull(rootView, "rootView");
        ProgressBar progressBar = (ProgressBar) rootView;
        return new ProgressBinding(progressBar, progressBar);
    }
}
