/*
 * Image variants for BitmapUtils.loadImg4Url; AVATAR_SMALL_C is the only one.
 */
package com.selmelia.weike.android.enums;

public enum ImageEnums {
    AVATAR_SMALL_C
}
