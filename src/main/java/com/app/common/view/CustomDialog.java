/*
 * Builds an alert dialog step by step: each setter configures the builder and returns this for
 * chaining, the optional input and check box views go into a vertical layout set as the dialog's
 * view, and show opens it. The button listeners read those views at click time, so the callback
 * gets the text and check state the user left.
 */
package com.app.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 通用对话框: 标题、信息、可选的输入框与复选框
 */
public class CustomDialog {
	private AlertDialog.Builder mBuilder;
	private LinearLayout mLayout;
	private EditText mEditText = null;
	private CheckBox mCheckBox = null;

	public CustomDialog(Context context) {
		mBuilder = new AlertDialog.Builder(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mBuilder.setView(mLayout);
	}

	public CustomDialog setCustomTitle(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	public CustomDialog setCustomMsg(String msg) {
		mBuilder.setMessage(msg);
		return this;
	}

	public CustomDialog setEditTextAShow(String text) {
		// Each call adds another EditText below the earlier ones, and the listener reads only the
		// latest one.
		mEditText = new EditText(mLayout.getContext());
		mEditText.setText(text);
		mLayout.addView(mEditText);
		return this;
	}

	public CustomDialog setCustomCheckBox(String text, boolean checked) {
		mCheckBox = new CheckBox(mLayout.getContext());
		mCheckBox.setText(text);
		mCheckBox.setChecked(checked);
		mLayout.addView(mCheckBox);
		return this;
	}

	public CustomDialog setOnOKClickListener(final CustomDialogCallback callback) {
		// As with any AlertDialog button, the dialog closes once the click has been handled.
		mBuilder.setPositiveButton("确定", getListener(callback));
		return this;
	}

	public CustomDialog setOnCancelClickListener(final CustomDialogCallback callback) {
		mBuilder.setNegativeButton("取消", getListener(callback));
		return this;
	}

	public void show() {
		mBuilder.show();
	}

	/**
	 * The callback gets the input text at [0] and the check box as "true" or "false" at [2].
	 */
	private DialogInterface.OnClickListener getListener(final CustomDialogCallback callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] values = new String[3];
				values[0] = mEditText == null ? "" : mEditText.getText().toString();
				// With no check box this is "false".
				values[2] = String.valueOf(mCheckBox != null && mCheckBox.isChecked());
				callback.call(values);
			}
		};
	}

	public interface CustomDialogCallback {
		public void call(String[] textInputed);
	}
}
