// Stand-in for com.flask.colorpicker.OnColorSelectedListener of the QuadFlask colour picker (not
// served here): told each colour the user moves to in the dialog.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
