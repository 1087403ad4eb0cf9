/*
 * Static wrapper around one shared Guava EventBus. Adapters are registered and unregistered here,
 * and events are delivered either synchronously through execute and post or asynchronously through
 * submit. Register and unregister log the adapter's simple class name at trace level. Every method
 * ignores a null adapter or null event.
 */
package com.garnedor.hussar.core.eventbus.facade;

import com.google.common.eventbus.EventBus;
import com.garnedor.hussar.core.bouncycastle.asn1.x9.X9ECParametersHolder;
import com.garnedor.hussar.core.eventbus.adpter.EventAdapter;
import com.garnedor.hussar.core.eventbus.event.BaseEvent;
import com.garnedor.hussar.core.util.DateUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 描述:事件总线门面类
 * <br/>
 * <br/>
 * </p>
 */
public class EventBusFacade {
    /**
     * 注册总线
     */
    private static final EventBus eventBus = new EventBus();
    /**
     * 线程
     */
    private static final Executor executor;
    private static final Logger logger = LoggerFactory.getLogger(EventBusFacade.class);

    /**
     * 初始化线程池
     */
    static {
        // Cached pool: submit reuses an idle thread or creates a new one for each task, so the
        // number of threads has no fixed bound.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * 取消注册事件总线
     * @param adapter
     */
    public static void unregister(EventAdapter<? extends BaseEvent> adapter) {
        if (adapter == null){
            return;
        }
            // Guava throws IllegalArgumentException when the adapter was never registered.
            eventBus.unregister(adapter);
            logger.trace(X9ECParametersHolder.false_(""), adapter.getClass().getSimpleName());
    }

    /**
     * 发送事件
     * @param event 事件
     */
    public static void execute(BaseEvent event) {
        if (event == null){
            return;
        }
        // Guava's default EventBus dispatches on the calling thread, so subscribers run before
        // this returns.
        eventBus.post(event);
    }

    /**
     * 注册事件总线
     * @param adapter
     */
    public static void register(EventAdapter<? extends BaseEvent> adapter) {
        if (adapter == null){
            return;
        }
            eventBus.register(adapter);
            logger.trace(DateUtil.else_(""), adapter.getClass().getSimpleName());
    }

    /**
     * 推送事件
     * @param event
     */
    public static void post(BaseEvent event){
        execute(event);
    }

    /**
     * 提交事件
     * @param event
     */
    public static void submit(final BaseEvent event) {
        if (event == null){
            return;
        }
            // Posting happens on a pool thread, so the caller returns at once and subscriber
            // exceptions stay on that thread.
            executor.execute(new Runnable() {@Override public void run() {eventBus.post(event);}});
    }
}
