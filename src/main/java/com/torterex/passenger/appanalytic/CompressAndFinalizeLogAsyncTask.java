/*
 * A background task created with a log action code. As written, doInBackground returns false for
 * every action, and onPostExecute only defers to the base class.
 */
package com.torterex.passenger.appanalytic;

import android.os.AsyncTask;
import android.util.Log;

import com.torterex.passenger.constant.AppConstant;

public class CompressAndFinalizeLogAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private int action;

    public CompressAndFinalizeLogAsyncTask(int action, String revision) {
        this.action = action;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Neither branch does any work, so the result is false whether the action is
            // FINALIZE_LOG, COMPRESS_LOG or anything else.
            if (this.action != AppConstant.FINALIZE_LOG && this.action != AppConstant.COMPRESS_LOG) {
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e("LogUtil", "failed to load from library logutilsJNI." + e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
