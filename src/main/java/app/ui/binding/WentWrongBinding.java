/*
 * Binds the error-state layout, whose ConstraintLayout root is also exposed as layoutWentWrong;
 * besides that it keeps only the retry text. bind checks for the image, the message text and the
 * retry text in that order and throws naming the first missing ID. The image and message text must
 * exist but are not stored.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import requests.ViewIds;

public final class WentWrongBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout layoutWentWrong;
    public final TextView tvWentWrongRetry;

    /**
     * bind requires ivWentWrong and tvWentWrong, but the constructor discards them; rootView and
     * layoutWentWrong receive the same object.
     */
    public WentWrongBinding(ConstraintLayout rootView, AppCompatImageView ivWentWrong, ConstraintLayout layoutWentWrong, TextView tvWentWrong, TextView tvWentWrongRetry) {
        this.rootView = rootView;
        this.layoutWentWrong = layoutWentWrong;
        this.tvWentWrongRetry = tvWentWrongRetry;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WentWrongBinding bind(android.view.View rootView) {
        int id = ViewIds.iv_went_wrong;
        AppCompatImageView ivWentWrong = ViewBindings.findChildViewById(rootView, id);
        if (ivWentWrong != null) {
            // The cast runs only after the image is found, so a missing image is reported before a
            // wrong root type.
            ConstraintLayout layoutWentWrong = (ConstraintLayout) rootView;
            id = ViewIds.tv_went_wrong;
            TextView tvWentWrong = ViewBindings.findChildViewById(rootView, id);
            if (tvWentWrong != null) {
                id = ViewIds.tv_went_wrong_retry;
                TextView tvWentWrongRetry = ViewBindings.findChildViewById(rootView, id);
                if (tvWentWrongRetry != null) {
                    return new WentWrongBinding(layoutWentWrong, ivWentWrong, layoutWentWrong, tvWentWrong, tvWentWrongRetry);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
