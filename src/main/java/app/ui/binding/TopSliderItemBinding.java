/*
 * Binds a slider item that is a single ImageView, so the root and the image field are the same
 * view. inflate creates it unattached, optionally adds it to the parent and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import requests.LayoutIds;

public final class TopSliderItemBinding implements ViewBinding {
    public final ImageView rootView;

    public final ImageView image;

    public TopSliderItemBinding(ImageView rootView, ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public ImageView getRoot() {
        return rootView;
    }

    public static TopSliderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.list_item_top_slider, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static TopSliderItemBinding bind(android.view.View rootView) {
        // A null root fails here with an NPE whose message is rootView; a root that is not an
        // ImageView fails at the cast below.
        Objects.requireNonNull(rootView, "rootView");
        ImageView imageView = (ImageView) rootView;
        return new TopSliderItemBinding(imageView, imageView);
    }
}
