/*
 * Opens a dialog for choosing a security question when the picker view is clicked. The dialog has
 * a title and a list backed by the keyguard view's shared question adapter. Item taps go to a
 * DropdownItemClickListener, which is handed both this listener and the dialog.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.view.View;
import android.widget.ListView;

import com.zenralix.privacy.R;
import com.zenralix.security.ui.widgets.AlertDialog;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

final class QuestionPickerListener implements View.OnClickListener
{

    final KeyguardViewQA keyguardView;

    QuestionPickerListener(KeyguardViewQA keyguardviewqa)
    {
        keyguardView = keyguardviewqa;
    }

    @Override
    public final void onClick(View view)
    {
        // A new dialog and list view are built on every click; only the adapter is reused between
        // clicks.
        AlertDialog alertdialog = (new AlertDialogBuilder(keyguardView.context)).setTitleResource(R.string.Keyguard_Select_Question).create();
        ListView listview = new ListView(keyguardView.context);
        listview.setAdapter(keyguardView.questionAdapter);
        listview.setOnItemClickListener(new DropdownItemClickListener(this, alertdialog));
        alertdialog.setCustomView(listview);
        alertdialog.show();
    }
}
