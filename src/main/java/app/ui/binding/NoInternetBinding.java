/*
 * Binds the offline-state layout. Its root must itself be a ConstraintLayout, and that root is
 * stored as both rootView and layoutClNoInternet. bind looks up the message and the retry text by
 * the ids in ViewIds. If either is absent, it throws a NullPointerException that names the first
 * id not found.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import requests.ViewIds;

/**
 * Holds the offline-state include. The message must exist for bind to succeed; the root and the
 * retry text are kept.
 */
public final class NoInternetBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout layoutClNoInternet;
    public final TextView tvNoInternetRetry;

    public NoInternetBinding(ConstraintLayout rootView, ConstraintLayout layoutClNoInternet, TextView tvNoInternet, TextView tvNoInternetRetry) {
        this.rootView = rootView;
        this.layoutClNoInternet = layoutClNoInternet;
        this.tvNoInternetRetry = tvNoInternetRetry;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static NoInternetBinding bind(android.view.View rootView) {
        // id is reassigned before each lookup, so on failure it holds the id that was not found:
        // the message's id if that lookup failed, otherwise the retry text's.
        int id = ViewIds.tv_no_internet;
        TextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
        if (tvNoInternet != null) {
            id = ViewIds.tv_no_internet_retry;
            TextView tvNoInternetRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvNoInternetRetry != null) {
                // The cast throws ClassCastException if the root is not a ConstraintLayout. It is
                // reached only after both children were found.
                ConstraintLayout layoutClNoInternet = (ConstraintLayout) rootView;
                return new NoInternetBinding(layoutClNoInternet, layoutClNoInternet, tvNoInternet, tvNoInternetRetry);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
