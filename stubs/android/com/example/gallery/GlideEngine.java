// Stand-in for the Matisse gallery picker's Glide image engine (not served here): it draws the
// picker's thumbnails, which the system picker this stand-in opens draws itself.
package com.example.gallery;

public class GlideEngine {
}
