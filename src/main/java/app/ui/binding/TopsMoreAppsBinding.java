/*
 * Binds the more-apps screen: a ConstraintLayout root holding a list, a title, a no-package text
 * and three included state layouts for no internet, progress and something-went-wrong. inflate
 * creates the layout unattached, optionally adds it to the parent and calls bind. bind finds each
 * included layout's root by ID and immediately hands it to that layout's own bind. It then finds
 * the list and texts, throwing with the name of the first missing ID. The nested binding objects
 * become the fields used to reach the included views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import requests.LayoutIds;
import requests.ViewIds;

/**
 * Holds the views of the more-apps screen. The root layout doubles as the container, so rootView
 * and clContainer always hold the same object.
 */
public final class TopsMoreAppsBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout clContainer;
    /**
     * These are nested binding objects built from included layouts, not raw views.
     */
    public final NoInternetBinding layoutNoInternet;
    public final ProgressBinding layoutProgress;
    public final WentWrongBinding layoutWentWrong;
    public final RecyclerView maRvMoreApps;
    public final TextView moreAppsTitle;
    public final TextView tvNoPackage;

    public TopsMoreAppsBinding(ConstraintLayout rootView, ConstraintLayout container, NoInternetBinding noInternet, ProgressBinding progress, WentWrongBinding wentWrong, RecyclerView list, TextView title, TextView noPackage) {
        this.rootView = rootView;
        this.clContainer = container;
        this.layoutNoInternet = noInternet;
        this.layoutProgress = progress;
        this.layoutWentWrong = wentWrong;
        this.maRvMoreApps = list;
        this.moreAppsTitle = title;
        this.tvNoPackage = noPackage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TopsMoreAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the screen root that bind needs; attachToParent true needs a
        // non-null parent.
        android.view.View view = inflater.inflate(LayoutIds.layout_tops_more_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static TopsMoreAppsBinding bind(android.view.View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException first.
        ConstraintLayout topsMoreApps = (ConstraintLayout) rootView;
        int id = ViewIds.layout_no_internet;
        android.view.View noInternetView = ViewBindings.findChildViewById(rootView, id);
        if (noInternetView != null) {
            // Each nested bind runs before the next lookup. If it throws, that exception
            // propagates and the outer missing-view message is never built.
            NoInternetBinding noInternet = NoInternetBinding.bind(noInternetView);
            id = ViewIds.layout_progress;
            android.view.View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView != null) {
                ProgressBinding progress = ProgressBinding.bind(progressView);
                id = ViewIds.layout_went_wrong;
                android.view.View wentWrongView = ViewBindings.findChildViewById(rootView, id);
                if (wentWrongView != null) {
                    // WentWrongBinding.bind requires its own image and two texts inside this
                    // included view.
                    WentWrongBinding wentWrong = WentWrongBinding.bind(wentWrongView);
                    id = ViewIds.ma_rv_more_apps;
                    // The list is looked up only after all three state layouts have bound
                    // successfully.
                    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        id = ViewIds.tv_more_apps;
                        TextView moreApps = ViewBindings.findChildViewById(rootView, id);
                        if (moreApps != null) {
                            id = ViewIds.tv_no_package;
                            TextView noPackage = ViewBindings.findChildViewById(rootView, id);
                            if (noPackage != null) {
                                return new TopsMoreAppsBinding(topsMoreApps, topsMoreApps, noInternet, progress, wentWrong, list, moreApps, noPackage);
                            }
                        }
                    }
                }
            }
        }
        // id names the last outer ID tried; failures inside the nested binds report their own IDs
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
