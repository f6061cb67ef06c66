/*
 * A DialogFragment that builds an indeterminate progress dialog and holds one Subscription; the
 * caller creates it with newInstance, passes the request through setOnCancelListener, and onCancel
 * ends that subscription if it is still live.
 */
package com.alnemex.zx.metome.refactorings.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.alnemex.zx.metome.R;

import rx.Subscription;

/**
 * Progress dialog shown while a request runs (RxCoreActivity/RxCoreFragment.blockingSubscribe);
 * cancelling it with back unsubscribes the request's subscription.
 */
public class BlockingProgressFragment extends DialogFragment {
    public static final String TAG = BlockingProgressFragment.class.getSimpleName();

    private Subscription subscription;

    public static BlockingProgressFragment newInstance() {
        return new BlockingProgressFragment();
    }

    /**
     * Keeps only the latest subscription; with none set, cancelling just closes the dialog.
     */
    public void setOnCancelListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading_msg_01));
        dialog.setIndeterminate(true);
        // Only taps outside are ignored; back still cancels the dialog and so reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The isUnsubscribed check skips a subscription that has already finished or was ended
        // elsewhere.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
