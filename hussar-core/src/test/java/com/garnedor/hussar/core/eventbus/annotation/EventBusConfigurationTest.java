package com.garnedor.hussar.core.eventbus.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnedor.hussar.core.eventbus.adpter.EventAdapter;
import com.garnedor.hussar.core.eventbus.event.BaseEvent;
import com.garnedor.hussar.core.eventbus.facade.EventBusFacade;
import com.garnedor.hussar.core.exception.EventMsgEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class EventBusConfigurationTest {

    static class PingEvent implements BaseEvent {
        final String name;

        PingEvent(String name) {
            this.name = name;
        }
    }

    static class PingAdapter extends EventAdapter<PingEvent> {
        final List<String> received = new CopyOnWriteArrayList<>();
        final CountDownLatch submitted = new CountDownLatch(1);

        @Override
        public EventMsgEnum process(PingEvent event) {
            received.add(event.name);
            // The latch counts down only for the submitted event, because submit can finish after
            // the call returns.
            if ("submitted".equals(event.name)) {
                submitted.countDown();
            }
            return EventMsgEnum.NORMAL;
        }
    }

    @Test
    void adapterBeansReceiveEventsUntilTheContextCloses() throws InterruptedException {
        AnnotationConfigApplicationContext context =
                new AnnotationConfigApplicationContext(PingAdapter.class, EventBusConfiguration.class);
        PingAdapter adapter = context.getBean(PingAdapter.class);

        EventBusFacade.post(new PingEvent("posted"));
        EventBusFacade.execute(new PingEvent("executed"));
        // A null event must be ignored without throwing, and it adds nothing to the received list.
        EventBusFacade.execute(null);
        EventBusFacade.submit(new PingEvent("submitted"));
        // Waiting for the submitted event before closing keeps the close from racing it.
        assertTrue(adapter.submitted.await(5, TimeUnit.SECONDS));

        // Once the context is closed, the adapter must no longer be subscribed, so this post must
        // not arrive.
        context.close();
        EventBusFacade.post(new PingEvent("after close"));
        // The exact list shows the events arrived in call order and nothing arrived after the
        // close.
        assertEquals(List.of("posted", "executed", "submitted"), adapter.received);
    }
}
