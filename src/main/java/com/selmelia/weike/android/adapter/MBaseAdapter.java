/*
 * An abstract base that adds nothing to BaseAdapter, so subclasses implement all of its abstract
 * methods.
 */
package com.selmelia.weike.android.adapter;

import android.widget.BaseAdapter;

public abstract class MBaseAdapter extends BaseAdapter {
}
