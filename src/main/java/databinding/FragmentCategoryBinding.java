/*
 * Binds the category page layout: a FrameLayout root holding one RecyclerView. inflate creates the
 * layout from requests.LayoutIds and passes it to bind. bind returns the binding or throws, naming
 * the list's id when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import requests.LayoutIds;
import requests.ViewIds;

/** Holds a category page: the list of the category's apps. */
public final class FragmentCategoryBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final RecyclerView rvCategoryApps;

    public FragmentCategoryBinding(FrameLayout rootView, RecyclerView rvCategoryApps) {
        this.rootView = rootView;
        this.rvCategoryApps = rvCategoryApps;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.fragment_category, parent, false);
        // Passing true for attachToParent needs a non-null parent.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static FragmentCategoryBinding bind(android.view.View rootView) {
        int id = ViewIds.rv_category_apps;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list != null) {
            // The cast assumes the layout's root is a FrameLayout.
            return new FragmentCategoryBinding((FrameLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
