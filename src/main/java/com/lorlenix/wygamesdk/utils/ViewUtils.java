/*
 * Both methods do nothing while the configured colour is null or empty, so views keep their layout
 * colours.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.*;

import com.lorlenix.wygamesdk.config.AppConfig;

/** The init config's style colour on texts and icons, its background colour on a screen. */
public class ViewUtils {
    public static void applyStyle(View view) {
        if (TextUtils.isEmpty(AppConfig.styleColor)) {
            return;
        }
        // parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and throws
        // IllegalArgumentException otherwise; only TextViews (Buttons included) and ImageViews are
        // tinted.
        int color = Color.parseColor(AppConfig.styleColor);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
    }

    public static void applyBackground(View view) {
        if (!TextUtils.isEmpty(AppConfig.backgroundColor)) {
            view.setBackgroundColor(Color.parseColor(AppConfig.backgroundColor));
        }
    }
}
