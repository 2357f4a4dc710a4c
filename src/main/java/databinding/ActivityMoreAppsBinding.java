/*
 * Binds the "more apps" layout to typed fields: a bar with back and share icons, a TabLayout above
 * a ViewPager, a no-package text, and three included layouts for no internet, progress and error.
 * Each included layout is wrapped in its own binding. The layout and view ids come from
 * requests.LayoutIds and requests.ViewIds. inflate creates the view tree and calls bind, which
 * returns a complete binding or throws, naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.binding.NoInternetBinding;
import app.ui.binding.ProgressBinding;
import app.ui.binding.WentWrongBinding;
import requests.LayoutIds;
import requests.ViewIds;

/** Holds the "more apps" screen: its bar (back, share), the tabs and pages, and the state includes. */
public final class ActivityMoreAppsBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout mainContainer;
    public final ImageView maIvBack;
    public final ImageView maIvShare;
    public final TabLayout maTabs;
    public final ViewPager maViewPager;
    public final TextView tvNoPackage;
    public final NoInternetBinding layoutNoInternet;
    public final ProgressBinding layoutProgress;
    public final WentWrongBinding layoutWentWrong;

    /**
     * Public, so a binding can be assembled from views found some other way. The constructor
     * checks nothing itself.
     */
    public ActivityMoreAppsBinding(ConstraintLayout rootView, ConstraintLayout mainContainer, ImageView maIvBack, ImageView maIvShare, TabLayout maTabs, ViewPager maViewPager, TextView tvNoPackage, NoInternetBinding layoutNoInternet, ProgressBinding layoutProgress, WentWrongBinding layoutWentWrong) {
        this.rootView = rootView;
        this.mainContainer = mainContainer;
        this.maIvBack = maIvBack;
        this.maIvShare = maIvShare;
        this.maTabs = maTabs;
        this.maViewPager = maViewPager;
        this.tvNoPackage = tvNoPackage;
        this.layoutNoInternet = layoutNoInternet;
        this.layoutProgress = layoutProgress;
        this.layoutWentWrong = layoutWentWrong;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent given, the root gets no layout params from a container until someone adds it.
     */
    public static ActivityMoreAppsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMoreAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the new view comes back; it is added to the parent by hand when
        // asked, which needs a non-null parent.
        android.view.View view = inflater.inflate(LayoutIds.activity_more_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ActivityMoreAppsBinding bind(android.view.View rootView) {
        // Each step sets id before its lookup, so after a failed check id still holds the view
        // that was not found. For example, if the tabs are absent, id is ma_tabs when the error is
        // built.
        int id = ViewIds.main_container;
        ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
        if (mainContainer != null) {
            id = ViewIds.ma_iv_back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back != null) {
                id = ViewIds.ma_iv_share;
                ImageView share = ViewBindings.findChildViewById(rootView, id);
                if (share != null) {
                    id = ViewIds.ma_tabs;
                    TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
                    if (tabs != null) {
                        id = ViewIds.ma_view_pager;
                        ViewPager pager = ViewBindings.findChildViewById(rootView, id);
                        if (pager != null) {
                            id = ViewIds.tv_no_package;
                            TextView noPackage = ViewBindings.findChildViewById(rootView, id);
                            if (noPackage != null) {
                                id = ViewIds.layout_no_internet;
                                android.view.View noInternetView = ViewBindings.findChildViewById(rootView, id);
                                if (noInternetView != null) {
                                    // An included layout is found as a plain view and then bound.
                                    // Its own bind may throw for a missing inner view before the
                                    // lookups further down run.
                                    NoInternetBinding noInternet = NoInternetBinding.bind(noInternetView);
                                    id = ViewIds.layout_progress;
                                    android.view.View progressView = ViewBindings.findChildViewById(rootView, id);
                                    if (progressView != null) {
                                        ProgressBinding progress = ProgressBinding.bind(progressView);
                                        id = ViewIds.layout_went_wrong;
                                        android.view.View wentWrongView = ViewBindings.findChildViewById(rootView, id);
                                        if (wentWrongView != null) {
                                            WentWrongBinding wentWrong = WentWrongBinding.bind(wentWrongView);
                                            // The cast assumes the layout's root is a
                                            // ConstraintLayout.
                                            return new ActivityMoreAppsBinding((ConstraintLayout) rootView, mainContainer, back, share, tabs, pager, noPackage, noInternet, progress, wentWrong);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full name, package,
        // type and entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
