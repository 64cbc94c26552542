/*
 * Forms the common base for the app's background tasks on Android's AsyncTask. exe starts the task
 * with a single empty-string argument and optionally shows a loading dialog. The base
 * onPostExecute then makes the registered back views visible and closes that dialog. Subclasses do
 * their work in doInBackground and call super.onPostExecute first, before using their results on
 * the main thread.
 */
package com.talnotor.music.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.talnotor.music.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务基类
 *
 */
public abstract class Task extends AsyncTask<String, Integer, String> {

    protected Activity mAct = null;
    /**
     * Used for the loading dialog, which may differ from the activity kept in mAct.
     */
    protected Context context = null;
    /**
     * False when the two-argument constructor is used, which disables both showDialog and
     * hidenDialog.
     */
    protected boolean isShowDialog = false;
    protected Dialog mDialog = null;
    /**
     * Views made visible once the task finishes. The list is only an initial capacity and grows
     * past three.
     */
    private List<View> backViewList = new ArrayList<View>(3);

    public Task(Activity act, Context context) {
        mAct = act;
        this.context = context;
    }

    public Task(Activity act, Context context, boolean isShowDialog) {
        mAct = act;
        this.context = context;
        this.isShowDialog = isShowDialog;
    }

    /**
     * execute throws if the task has already run; the error is only printed, and no dialog is
     * shown.
     */
    public void exe() {
        try {
            super.execute("");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The dialog is shown after execute returns. exe runs on the main thread, so
        // onPostExecute, which hides the dialog, can only run after this method ends.
        if (isShowDialog) {
            showDialog();
        }
    }

    /**
     * Returns this so that calls can be chained before exe.
     */
    public Task addBackView(View view) {
        backViewList.add(view);
        return this;
    }

    public void showBackView() {
        for (View view : backViewList) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        showBackView();
        if (isShowDialog) {
            hidenDialog();
        }
    }

    protected void showDialog() {
        if (isShowDialog) {
            // Created on first use and reused when the same task shows the dialog again.
            if (mDialog == null) {
                mDialog = new LoadingDialog(context);
            }
            mDialog.show();
        }
    }

    protected void hidenDialog() {
        // The null check covers a task whose dialog was never shown, for example when execute
        // threw.
        if (isShowDialog && mDialog != null) {
            mDialog.dismiss();
        }
    }

}
