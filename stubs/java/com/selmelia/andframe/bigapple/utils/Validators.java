// Stand-in for the maker's bigapple library, which can't be had here.
package com.selmelia.andframe.bigapple.utils;

public class Validators {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
