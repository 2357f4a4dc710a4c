// Stand-in for the Matisse gallery picker's CaptureStrategy (not served here): where a photo taken
// from the picker would be stored. The system picker this stand-in opens takes no photos, so it is
// only held.
package com.example.gallery;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
