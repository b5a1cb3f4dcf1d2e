/*
 * Handler for the base activity whose handleMessage ignores the message and always calls
 * MRBaseActivity.onNoOp.
 */
package com.jalronor.android.activity;

import android.os.Message;

import com.belnovio.android.util.BaseHandler;

final class MRBaseHandler extends BaseHandler {
    final MRBaseActivity mrActivity;

    MRBaseHandler(MRBaseActivity activity) {
        mrActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        MRBaseActivity mrBaseActivity = mrActivity;
        MRBaseActivity.onNoOp();
    }
}
