/*
 * Binds a list item whose root is a CardView, exposing its square thumbnail and app-name text.
 * inflate creates the item layout unattached, adds it to the parent when requested and passes it
 * to bind. bind requires a container, a thumbnail and a name view, checked in that order, and
 * throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app.appcenter.widgets.SquareImageView;

import requests.LayoutIds;
import requests.ViewIds;

public final class MoreAppsItemBinding implements ViewBinding {
    public final CardView rootView;

    public final SquareImageView thumbnail;
    public final TextView appName;

    /**
     * bind must find container, but the constructor does not keep it; only the root, thumbnail and
     * name are stored.
     */
    public MoreAppsItemBinding(CardView rootView, ConstraintLayout container, SquareImageView thumbnail, TextView appName) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.appName = appName;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static MoreAppsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.list_item_more_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static MoreAppsItemBinding bind(android.view.View rootView) {
        int id = ViewIds.list_apps_cl_container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = ViewIds.list_apps_iv_thumb;
            SquareImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail != null) {
                id = ViewIds.list_apps_tv_app_name;
                TextView appName = ViewBindings.findChildViewById(rootView, id);
                if (appName != null) {
                    // The CardView cast happens only after all three lookups succeed, so a missing
                    // view is reported before a wrong root type.
                    return new MoreAppsItemBinding((CardView) rootView, container, thumbnail, appName);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
