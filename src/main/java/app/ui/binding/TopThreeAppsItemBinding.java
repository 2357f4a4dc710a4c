/*
 * Binds a ConstraintLayout row of three app cards. For each card it holds a frame, ad image,
 * background, square thumbnail, download text and name text; the row also has a title background
 * and title text. Fields ending in 1, 2 and 3 belong to the same card slot. inflate creates the
 * row unattached, adds it to the parent when asked and calls bind. bind resolves all twenty
 * children in a fixed order, grouped by kind rather than by card, and throws naming the first
 * missing ID. Nothing is built unless every child exists.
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

import com.example.app.appcenter.widgets.SquareImageView;

import requests.LayoutIds;
import requests.ViewIds;

public final class TopThreeAppsItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * There is one FrameLayout per card slot; its index matches the ad, background, thumbnail,
     * download and name fields with the same number.
     */
    public final FrameLayout cardApp1;
    public final FrameLayout cardApp2;
    public final FrameLayout cardApp3;
    /**
     * Ad images for each slot; bind checks them right after the three cards.
     */
    public final ImageView adImage1;
    public final ImageView adImage2;
    public final ImageView adImage3;
    /**
     * Background images for each slot, typed as plain ImageView, unlike the thumbnails.
     */
    public final ImageView appBg1;
    public final ImageView appBg2;
    public final ImageView appBg3;
    /**
     * Thumbnails use the square image widget; a child of another type under these IDs fails with
     * ClassCastException in bind.
     */
    public final SquareImageView thumb1;
    public final SquareImageView thumb2;
    public final SquareImageView thumb3;
    /**
     * A single title background for the whole row, not tied to any slot.
     */
    public final ImageView titleBg;
    /**
     * Download texts for each slot, looked up after the title background.
     */
    public final TextView download1;
    public final TextView download2;
    public final TextView download3;
    /**
     * appName1 belongs to the same card as thumb1 and download1, and likewise for 2 and 3.
     */
    public final TextView appName1;
    public final TextView appName2;
    public final TextView appName3;
    /**
     * Row title text, the last view bind checks.
     */
    public final TextView titleText;

    /**
     * Arguments arrive in the order bind resolves them and are stored one to one, so reordering
     * the parameters means changing the call in bind too. Many arguments share a type, and
     * swapping two ImageView or TextView arguments would still compile.
     */
    public TopThreeAppsItemBinding(ConstraintLayout rootView, FrameLayout card1, FrameLayout card2, FrameLayout card3, ImageView ad1, ImageView ad2, ImageView ad3, ImageView bg1, ImageView bg2, ImageView bg3, SquareImageView t1, SquareImageView t2, SquareImageView t3, ImageView titleBg, TextView dl1, TextView dl2, TextView dl3, TextView n1, TextView n2, TextView n3, TextView titleText) {
        this.rootView = rootView;
        this.cardApp1 = card1;
        this.cardApp2 = card2;
        this.cardApp3 = card3;
        this.adImage1 = ad1;
        this.adImage2 = ad2;
        this.adImage3 = ad3;
        this.appBg1 = bg1;
        this.appBg2 = bg2;
        this.appBg3 = bg3;
        this.thumb1 = t1;
        this.thumb2 = t2;
        this.thumb3 = t3;
        this.titleBg = titleBg;
        this.download1 = dl1;
        this.download2 = dl2;
        this.download3 = dl3;
        this.appName1 = n1;
        this.appName2 = n2;
        this.appName3 = n3;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot false makes inflate return the row root that bind needs; addView is then called
     * only on request and needs a non-null parent.
     */
    public static TopThreeAppsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.list_itme_top_three_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id is reassigned before every try
     * so the failure path knows which ID was attempted last.
     */
    public static TopThreeAppsItemBinding bind(android.view.View rootView) {
        // The order is the three cards, then ad images, backgrounds, thumbnails, title background,
        // download texts, names and title.
        int id = ViewIds.card_app1;
        FrameLayout card1 = ViewBindings.findChildViewById(rootView, id);
        if (card1 != null) {
            id = ViewIds.card_app2;
            FrameLayout card2 = ViewBindings.findChildViewById(rootView, id);
            if (card2 != null) {
                id = ViewIds.card_app3;
                FrameLayout card3 = ViewBindings.findChildViewById(rootView, id);
                if (card3 != null) {
                    // Ad images are looked up only after all three cards exist, so a missing card
                    // stops the chain before any ad lookup.
                    id = ViewIds.iv_ad_1;
                    ImageView ad1 = ViewBindings.findChildViewById(rootView, id);
                    if (ad1 != null) {
                        id = ViewIds.iv_ad_2;
                        ImageView ad2 = ViewBindings.findChildViewById(rootView, id);
                        if (ad2 != null) {
                            id = ViewIds.iv_ad_3;
                            ImageView ad3 = ViewBindings.findChildViewById(rootView, id);
                            if (ad3 != null) {
                                id = ViewIds.iv_app_bg_1;
                                ImageView bg1 = ViewBindings.findChildViewById(rootView, id);
                                if (bg1 != null) {
                                    id = ViewIds.iv_app_bg_2;
                                    ImageView bg2 = ViewBindings.findChildViewById(rootView, id);
                                    if (bg2 != null) {
                                        id = ViewIds.iv_app_bg_3;
                                        ImageView bg3 = ViewBindings.findChildViewById(rootView, id);
                                        if (bg3 != null) {
                                            // The thumbnails follow the backgrounds, so each
                                            // slot's thumbnail is checked only after all three
                                            // backgrounds exist.
                                            id = ViewIds.iv_app_thumb1;
                                            SquareImageView thumb1 = ViewBindings.findChildViewById(rootView, id);
                                            if (thumb1 != null) {
                                                id = ViewIds.iv_app_thumb2;
                                                SquareImageView thumb2 = ViewBindings.findChildViewById(rootView, id);
                                                if (thumb2 != null) {
                                                    id = ViewIds.iv_app_thumb3;
                                                    SquareImageView thumb3 = ViewBindings.findChildViewById(rootView, id);
                                                    if (thumb3 != null) {
                                                        // The title background sits between the thumbnails
                                                        // and the texts in the chain, so a missing title
                                                        // background hides whether any text views are also
                                                        // missing.
                                                        id = ViewIds.iv_title_bg;
                                                        ImageView titleBg = ViewBindings.findChildViewById(rootView, id);
                                                        if (titleBg != null) {
                                                            id = ViewIds.tv_app_download1;
                                                            TextView dl1 = ViewBindings.findChildViewById(rootView, id);
                                                            if (dl1 != null) {
                                                                id = ViewIds.tv_app_download2;
                                                                TextView dl2 = ViewBindings.findChildViewById(rootView, id);
                                                                if (dl2 != null) {
                                                                    id = ViewIds.tv_app_download3;
                                                                    TextView dl3 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (dl3 != null) {
                                                                        // Names are checked after all downloads; if
                                                                        // download2 is missing, the names and title are
                                                                        // never looked up.
                                                                        id = ViewIds.tv_app_name1;
                                                                        TextView n1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (n1 != null) {
                                                                            id = ViewIds.tv_app_name2;
                                                                            TextView n2 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (n2 != null) {
                                                                                id = ViewIds.tv_app_name3;
                                                                                TextView n3 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (n3 != null) {
                                                                                    // tv_title is the last check; reaching it means
                                                                                    // nineteen views were already found.
                                                                                    id = ViewIds.tv_title;
                                                                                    TextView title = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (title != null) {
                                                                                        // The root is cast to ConstraintLayout only here, so
                                                                                        // a wrong root type surfaces after all children were
                                                                                        // found, not before.
                                                                                        return new TopThreeAppsItemBinding((ConstraintLayout) rootView, card1, card2, card3, ad1, ad2, ad3, bg1, bg2, bg3, thumb1, thumb2, thumb3, titleBg, dl1, dl2, dl3, n1, n2, n3, title);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing ID is reported. If iv_ad_2 and tv_title are both absent, id holds
        // iv_ad_2 when the chain exits, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
