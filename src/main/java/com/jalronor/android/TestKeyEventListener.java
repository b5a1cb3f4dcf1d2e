package com.jalronor.android;

import com.belnovio.android.net.remote.ServerManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.remote.TestControllerStub;

/**
 * Forwards key injection requests to ServerManager.Instance, passing both arguments through
 * unchanged.
 */
final class TestKeyEventListener extends TestControllerStub {
    final MoliTestControllerService service;

    TestKeyEventListener(MoliTestControllerService service) {
        this.service = service;
    }

    @Override
    public final void setPosition(int longX, int eventType) {
        Utility.LogD("MoliTestControllerService", "onSendKeyEvent");
        // A stopped server is only logged; the injection call still runs.
        if(!ServerManager.Instance.isRunning()) {
            Utility.LogD("MoliTestControllerService", "server not running");
        }
        ServerManager.Instance.injectKeyEvent(longX, eventType);
    }
}
