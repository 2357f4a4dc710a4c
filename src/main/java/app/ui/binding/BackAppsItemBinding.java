/*
 * Wraps a list-item view with a ConstraintLayout root, giving typed access to its ad image, square
 * thumbnail and app-name text. inflate builds the item unattached, adds it to the parent when
 * asked and hands it to bind. bind looks the three children up in that order and builds the holder
 * only when all of them exist; otherwise it throws with the resource name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app.appcenter.widgets.SquareImageView;

import requests.LayoutIds;
import requests.ViewIds;

public final class BackAppsItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView adImage;
    public final SquareImageView thumbnail;
    public final TextView appName;

    /**
     * container is accepted but not stored; bind passes the root for both rootView and container.
     */
    public BackAppsItemBinding(ConstraintLayout rootView, ConstraintLayout container, ImageView adImage, SquareImageView thumbnail, TextView appName) {
        this.rootView = rootView;
        this.adImage = adImage;
        this.thumbnail = thumbnail;
        this.appName = appName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BackAppsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.list_item_back_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BackAppsItemBinding bind(android.view.View rootView) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // rather than the missing-view error.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int id = ViewIds.list_apps_iv_ad;
        ImageView adImage = ViewBindings.findChildViewById(rootView, id);
        if (adImage != null) {
            id = ViewIds.list_apps_iv_thumb;
            SquareImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail != null) {
                id = ViewIds.list_apps_tv_app_name;
                TextView appName = ViewBindings.findChildViewById(rootView, id);
                if (appName != null) {
                    return new BackAppsItemBinding(container, container, adImage, thumbnail, appName);
                }
            }
        }
        // id still holds the last ID tried, so with the ad image present but no thumbnail the
        // message names list_apps_iv_thumb.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
