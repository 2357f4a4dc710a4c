/*
 * Binds a FrameLayout-rooted app card holding an ad image, a background, a thumbnail, a rating bar
 * and three text views for download, installs and name. inflate produces the layout unattached,
 * optionally adds it to the parent, and calls bind. bind resolves eight children in a fixed order,
 * stops at the first missing one and throws with its resource name. The root is cast to
 * FrameLayout only once every child has been found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app.appcenter.widgets.RatingBar;

import requests.LayoutIds;
import requests.ViewIds;

public final class OtherAppsItemBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView adImage;
    public final ImageView appBackground;
    public final ImageView thumbnail;
    public final RatingBar ratingBar;
    public final TextView downloadText;
    public final TextView installsText;
    public final TextView appNameText;

    /**
     * bind requires container but the constructor does not keep it; every other argument becomes a
     * public final field.
     */
    public OtherAppsItemBinding(FrameLayout rootView, ConstraintLayout container, ImageView adImage, ImageView appBackground, ImageView thumbnail, RatingBar ratingBar, TextView downloadText, TextView installsText, TextView appNameText) {
        this.rootView = rootView;
        this.adImage = adImage;
        this.appBackground = appBackground;
        this.thumbnail = thumbnail;
        this.ratingBar = ratingBar;
        this.downloadText = downloadText;
        this.installsText = installsText;
        this.appNameText = appNameText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static OtherAppsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the item root that bind expects. The optional
        // addView then attaches it, and that call needs a non-null parent.
        android.view.View view = inflater.inflate(LayoutIds.list_item_other_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static OtherAppsItemBinding bind(android.view.View rootView) {
        // The lookups go container, ad, background, thumbnail, ratings, download, installs, name.
        // Each is tried only if the one before was found, and id is overwritten before each try.
        int id = ViewIds.list_apps_cl_container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = ViewIds.list_apps_iv_ad;
            ImageView adImage = ViewBindings.findChildViewById(rootView, id);
            if (adImage != null) {
                id = ViewIds.list_apps_iv_app_bg;
                ImageView appBg = ViewBindings.findChildViewById(rootView, id);
                if (appBg != null) {
                    id = ViewIds.list_apps_iv_thumb;
                    ImageView thumb = ViewBindings.findChildViewById(rootView, id);
                    if (thumb != null) {
                        // The result is assigned to the app's own RatingBar type, so a view of
                        // another type under this ID throws ClassCastException at this assignment
                        // instead of reaching the missing-view message.
                        id = ViewIds.list_apps_mr_app_ratings;
                        RatingBar ratings = ViewBindings.findChildViewById(rootView, id);
                        if (ratings != null) {
                            id = ViewIds.list_apps_tv_app_download;
                            TextView download = ViewBindings.findChildViewById(rootView, id);
                            if (download != null) {
                                id = ViewIds.list_apps_tv_app_installs;
                                TextView installs = ViewBindings.findChildViewById(rootView, id);
                                if (installs != null) {
                                    id = ViewIds.list_apps_tv_app_name;
                                    TextView appName = ViewBindings.findChildViewById(rootView, id);
                                    if (appName != null) {
                                        return new OtherAppsItemBinding((FrameLayout) rootView, container, adImage, appBg, thumb, ratings, download, installs, appName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup reaches this point with id set to the ID that failed. For example,
        // when installs is missing, the message ends with the resource name of
        // list_apps_tv_app_installs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
