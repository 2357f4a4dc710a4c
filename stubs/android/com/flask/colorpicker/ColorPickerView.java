// Stand-in for com.flask.colorpicker.ColorPickerView of the QuadFlask colour picker (not served
// here): only its WHEEL_TYPE, which the picker screen hands to the dialog builder.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
