// Stand-in for the Matisse gallery picker (Matisse, not served here), with the members
// FloatingViewChangeActivity calls: from(activity), choose(mime types) and obtainResult.
// Instead of its own gallery screen it asks the system for images (ACTION_GET_CONTENT, or
// ACTION_PICK from MediaStore when nothing handles that) and reads the chosen Uris from the result.
package com.example.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.ClipData;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** The Uris chosen in the picker whose result is data; empty when none. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
