/*
 * Shows on the UI thread which of two string resources matches the dispatch result, using the
 * activity held by the task's callback.
 */
package com.jalronor.android;

final class ShowUrlCheckToast implements Runnable {
    final CheckUrlTask task;
    final boolean valid;

    ShowUrlCheckToast(CheckUrlTask task, boolean valid) {
        this.task = task;
        this.valid = valid;
    }

    @Override
    public final void run() {
        task.callback.activity.showToast(task.callback.activity.getString(valid ? 2131362011 : 2131362012));
    }
}
