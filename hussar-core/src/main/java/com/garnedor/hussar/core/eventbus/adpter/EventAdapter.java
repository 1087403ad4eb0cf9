/*
 * Base for event-bus listeners. onEvent receives every posted BaseEvent and keeps only those whose
 * runtime class matches a process(...) parameter on the concrete subclass, then hands them to
 * process. The returned result code drives reporting through reportAndNotify and a per-instance
 * violation counter. Once more than maxViolations positive codes have arrived, the JVM is stopped.
 * A per-instance lock serializes onEvent, so the counter update and the limit check happen
 * together.
 */
package com.garnedor.hussar.core.eventbus.adpter;

import com.google.common.eventbus.Subscribe;
import com.garnedor.hussar.core.command.AbstractLicenseNoticeCommand;
import com.garnedor.hussar.core.constant.RequestCount;
import com.garnedor.hussar.core.eventbus.event.BaseEvent;
import com.garnedor.hussar.core.exception.EventMsgEnum;
import com.garnedor.hussar.core.util.StringBuilderWriter;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

/**
 * <p>
 * 描述:事件适配器类
 * <br/>
 * <br/>
 * </p>
 */
public abstract class EventAdapter<E extends BaseEvent> {

    static private final Logger log = LoggerFactory.getLogger(EventAdapter.class);

    /**
     * Number of processed events that returned a positive code; it is only changed while the lock
     * is held.
     */
    private volatile int violationCount = 0;

    private static final String processMethodName = "process";

    private static final int maxViolations = 10;


    private Lock lock = new ReentrantLock();


    /**
     * <p>
     * 描述: 事件的处理响应
     * <br/>
     * <br/>
     * </p>
     *
     * @param event
     * @return 事件处理结果
     */
    public abstract EventMsgEnum process(final E event);

    // 结果码为0时输出格式化消息，并把原始消息发给所有通知命令
    private void reportAndNotify(final EventMsgEnum eventMsgEnum){
        if (eventMsgEnum.getCode()==0&&RequestCount.getCount() >= 0){
            String message = String.format(eventMsgEnum.getMessage(), RequestCount.getCount(), RequestCount.getCount());
            System.err.println(message);
            for (AbstractLicenseNoticeCommand abstractLicenseNoticeCommand:
                    AbstractLicenseNoticeCommand.getNoticeCommandList()) {
                abstractLicenseNoticeCommand.sendNotice(eventMsgEnum.getMessage(), eventMsgEnum.getCode());
            }

        }
    }

    /**
     * <p>
     * 描述: 事件监听
     * <br/>
     * <br/>
     * </p>
     *
     * @param event
     */
    @Subscribe
    public void onEvent(final BaseEvent event) {
        lock.lock();
        try {
            // Spring searches the subclass and its superclasses for a process method whose
            // parameter type equals the event's exact runtime class, so events of other types,
            // including subclasses of E, return here untouched.
            Method method = ReflectionUtils.findMethod(this.getClass(), processMethodName, event.getClass());
            if(method==null){
                return;
            }

            // invoke the process method
            final EventMsgEnum eventMsgEnum = this.process((E) event);
            // Negative codes are neither reported nor counted; code 0 goes to reportAndNotify, and
            // a positive code is passed there too but is also counted.
            if ( eventMsgEnum.getCode()>=0) {
                int code = eventMsgEnum.getCode();
                this.reportAndNotify(eventMsgEnum);
                if (code>0) {
                    this.violationCount += 1;
                }
            }
            // Checked after every processed event: with maxViolations at 10, the eleventh positive
            // code raises the count to 11, reports, and exits with status 0.
            if (this.violationCount > maxViolations) {
                this.reportAndNotify(eventMsgEnum);
                System.exit(0);
            }

        } catch (Exception e) {
            // Any exception from the lookup or from processing is logged with the event's class
            // and not rethrown, so the bus keeps delivering to other listeners.
            log.error(String.format(StringBuilderWriter.byte_(""), event.getClass()), e);
        } finally {
            lock.unlock();
        }

    }
}
