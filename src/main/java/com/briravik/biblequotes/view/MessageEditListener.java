/*
 * Saves edited quote text from a dialog's custom view back to the quotes content provider. On a
 * button click it reads the message edit field. Empty input only sets an error on the field.
 * Otherwise the text is written into the KJV or WEB column of the row under the fragment's cursor.
 * The dialog is dismissed in both cases.
 */
package com.briravik.biblequotes.view;

import android.content.ContentValues;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.briravik.biblequotes.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class MessageEditListener implements MaterialDialog.SingleButtonCallback {

    final SmsQuoteFragment fragment;

    MessageEditListener(SmsQuoteFragment smsQuoteFragment) {
        this.fragment = smsQuoteFragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        EditText editField = (EditText) dialog.getCustomView().findViewById(R.id.messageEditField);
        String newMessage = editField.getText().toString();

        if (TextUtils.isEmpty(newMessage)) {
            editField.setError("Empty Message");
        } else {
            ContentValues values = new ContentValues();
            int columnIndex = fragment.cursor.getColumnIndex("_id");
            int id = fragment.cursor.getInt(columnIndex);
            // A versionId of 1 writes the KJV column; any other value writes WEB.
            if (fragment.versionId == 1)
                values.put("KJV", newMessage);
            else
                values.put("WEB", newMessage);

            // The row is matched by its _id, and the toast shows only when at least one row
            // changed.
            if (fragment.getActivity().getContentResolver().update(fragment.quotesUri, values, "_id='" + id + "'", null) > 0) {
                Toast.makeText(fragment.getActivity(), "Updated!", Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();

    }
}
