package com.garnedor.hussar.core.constant;

import static org.assertj.core.api.Assertions.assertThat;

import com.garnedor.hussar.core.command.AbstractLicenseNoticeCommand;
import com.garnedor.hussar.core.eventbus.facade.EventBusFacade;
import com.garnedor.hussar.core.eventbus.handler.LogEventHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RequestCountTest {

    @Test
    void aLowRequestCountIsReportedToTheNoticeListeners() throws Exception {
        BlockingQueue<Integer> notices = new LinkedBlockingQueue<>();
        // No reference is kept. The test expects that constructing this listener is enough for it
        // to receive notices.
        new AbstractLicenseNoticeCommand() {
            @Override
            public void sendNotice(String message, Integer code) {
                notices.add(code);
            }
        };
        LogEventHandler handler = new LogEventHandler();
        // The handler is registered only for this test and removed in finally, so it does not leak
        // into other tests.
        EventBusFacade.register(handler);
        try {
            RequestCount.setCount(5, false);

            // Delivery is awaited for up to five seconds. For a count of 5, the expected code is
            // 0.
            assertThat(notices.poll(5, TimeUnit.SECONDS)).isEqualTo(0);
            assertThat(RequestCount.getCount()).isEqualTo(5);
        } finally {
            EventBusFacade.unregister(handler);
        }
    }

    @Test
    void aCountBelowZeroIsKeptAsZero() {
        // Negative counts are clamped to zero.
        RequestCount.setCount(-3, false);
        assertThat(RequestCount.getCount()).isZero();
    }
}
