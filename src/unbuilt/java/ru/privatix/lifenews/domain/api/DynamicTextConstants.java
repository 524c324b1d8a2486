/*
 * Groups shared constant values in one interface so that code can refer to them by name. Most are
 * boxed Integer, Float and PointF instances. Several aliases point at the same Float object rather
 * than at equal copies. The graphics objects are created once, when the interface is initialised.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface DynamicTextConstants {

    Integer INT_KEY_ONE = 1;
    Integer INT_KEY_TWO = 2;
    Integer INT_KEY_THREE = 3;
    Integer INT_KEY_FOUR = 4;
    Integer INT_KEY_FIVE = 5;
    /**
     * Each PointF is a separate mutable instance that starts at (0, 0); a change to one is seen
     * everywhere that instance is referenced.
     */
    PointF FIRST_POINT_KEY = new PointF();
    PointF SECOND_POINT_KEY = new PointF();
    Float FLOAT_KEY_FIFTEEN = 15.0f;
    Float FLOAT_KEY_SIXTEEN = 16.0f;
    Float FLOAT_KEY_SEVENTEEN = 17.0f;
    PointF THIRD_POINT_KEY = new PointF();
    PointF FOURTH_POINT_KEY = new PointF();
    Float FLOAT_KEY_ZERO = 0.0f;
    PointF FIFTH_POINT_KEY = new PointF();
    ScaleValue SCALE_KEY = new ScaleValue();
    Float FLOAT_KEY_ONE = 1.0f;
    /**
     * Aliases share the boxed object, so ZERO_KEY_SECOND_ALIAS == FLOAT_KEY_ZERO holds by
     * reference, not only by value.
     */
    Float ZERO_KEY_ALIAS = FLOAT_KEY_ZERO;
    Float ZERO_KEY_SECOND_ALIAS = ZERO_KEY_ALIAS;
    Float FLOAT_KEY_TWO = 2.0f;
    Float FLOAT_KEY_THREE = 3.0f;
    Float FLOAT_KEY_FOUR = 4.0f;
    Float FLOAT_KEY_FIVE = 5.0f;
    Float FLOAT_KEY_SIX = 6.0f;
    Float FLOAT_KEY_SEVEN = 7.0f;
    Float FLOAT_KEY_EIGHT = 8.0f;
    Float FLOAT_KEY_NINE = 9.0f;
    Float FLOAT_KEY_TEN = 10.0f;
    Float FLOAT_KEY_ELEVEN = 11.0f;
    Float FLOAT_KEY_TWELVE = 12.0f;
    Float FLOAT_KEY_TWELVE_POINT_ONE = 12.1f;
    Float FLOAT_KEY_THIRTEEN = 13.0f;
    Float FLOAT_KEY_FOURTEEN = 14.0f;
    Float FIFTEEN_KEY_ALIAS = FLOAT_KEY_FIFTEEN;
    Float SIXTEEN_KEY_ALIAS = FLOAT_KEY_SIXTEEN;
    Float SEVENTEEN_KEY_ALIAS = FLOAT_KEY_SEVENTEEN;
    Float FLOAT_KEY_EIGHTEEN = 18.0f;
    ColorFilter COLOR_FILTER_KEY = new ColorFilter();
    Integer[] INT_ARRAY_KEY = new Integer[0];
    Typeface TYPEFACE_KEY = Typeface.DEFAULT;
    /**
     * A 1x1 alpha-only bitmap, allocated when the interface is initialised.
     */
    Bitmap BITMAP_KEY = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    /**
     * Set through createTag, which always returns the same literal.
     */
    String TEXT_KEY = createTag();

    static String createTag() {
        return  "dynamic_text";
    }
}
