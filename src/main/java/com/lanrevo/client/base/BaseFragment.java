/*
 * A base fragment for host-activity helpers that subclasses can call without checking whether the
 * fragment is attached. The toast, progress-dialog and finish helpers do nothing once
 * getActivity() returns null, and UI work is posted to the UI thread. Every activity started from
 * the fragment gets a fixed transition animation, and pause and resume are passed on to the push
 * SDK.
 */
package com.lanrevo.client.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanrevo.client.R;
import com.lanrevo.client.view.BaseToast;
import com.lanrevo.client.view.CustomProgressDialog;

public class BaseFragment extends Fragment{

    public void showToast(final String msg) {
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseToast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Created on first show and reused afterwards, so later messages update the same dialog.
     */
    private CustomProgressDialog mProgressDialog;

    public void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = CustomProgressDialog.createDialog(getActivity());
                }
                // A null or empty message leaves the dialog's previous text in place.
                if(!TextUtils.isEmpty(msg)){
                    mProgressDialog.setMessage(msg);
                }
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        });
    }

    public void closeProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never created or is already hidden.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Drops the runnable when the fragment is detached, so the dialog helpers make no calls after
     * detachment.
     */
    public void runOnUiThread(Runnable runnable){
        if(getActivity() != null){
            getActivity().runOnUiThread(runnable);
        }
    }

    public void finish() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Unlike the other helpers, this uses getActivity() without a null check, so the fragment
        // must be attached.
        getActivity().overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    public void onTabChange() {

    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback calls the superclass first and then reports the host activity to
        // the push SDK.
        JPushInterface.onResume(getActivity());
    }
}
