// Stand-in for the Matisse gallery picker's SelectionCreator (not served here): the options of one
// pick, ending in forResult(requestCode). Only the mime types and the most selectable count
// (g) shape the system request; the options of Matisse's own screen (counting, single media type,
// theme, capture, orientation, span count, preview, thumbnail scale, image engine) are accepted
// and not used.
package com.example.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import java.util.Set;

public class SelectionCreator {
    private static final String TAG = "SelectionCreator";
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator a(boolean showSingleMediaType) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) { return this; }

    public SelectionCreator c(boolean countable) { return this; }

    public SelectionCreator imageEngine(GlideEngine imageEngine) { return this; }

    public SelectionCreator f(boolean option) { return this; }

    public SelectionCreator g(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator h(int orientation) { return this; }

    public SelectionCreator i(int spanCount) { return this; }

    public SelectionCreator j(boolean showPreview) { return this; }

    public SelectionCreator k(boolean capture) { return this; }

    public SelectionCreator thumbnailScale(float thumbnailScale) { return this; }

    /** Asks the system for images of the chosen types; the answer comes to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int n = 0;
        for (MimeType type : mimeTypes) types[n++] = type.mimeType;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "forResult: no ACTION_GET_CONTENT handler, trying ACTION_PICK", e);
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pick, requestCode);
        }
    }
}
