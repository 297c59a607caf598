/*
 * Builds an alert dialog around a NumberPicker wheel of labels and reports the chosen index
 * through OnPopupItemClick when OK is pressed.
 */
package com.selmelia.weike.android.util.popupwindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

public class OfficePopupWindowUtils {

    /** A wheel of the items; OK calls back with the button and the index. Shown at once only if show. */
    public static Dialog showWheelChoose(Context context, String title, final OnPopupItemClick onPopupItemClick, List<String> items, boolean show) {
        final NumberPicker picker = new NumberPicker(context);
        // The picker's values run from 0 to size minus one, so each value indexes items; 12 items
        // give 0 to 11.
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is DialogInterface.BUTTON_POSITIVE, -1, for OK; the index is the
                        // wheel position at the moment of the click.
                        onPopupItemClick.onClick(which, picker.getValue());
                    }
                }).create();
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    public interface OnPopupItemClick {
        void onClick(int resultCode, int index);
    }
}
