/*
 * Fills the question field with the picked question and closes the picker dialog.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.view.View;
import android.widget.AdapterView;

import com.zenralix.security.ui.widgets.AlertDialog;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionPickerListener outer;
    final AlertDialog dialog;

    DropdownItemClickListener(QuestionPickerListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes questions directly, so the list shown in the dialog has to match that
        // array's order and length.
        outer.keyguardView.questionField.setText(outer.keyguardView.questions[position]);
        dialog.dismiss();
    }
}
