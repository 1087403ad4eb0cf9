/*
 * Spring listener for LogEvent, registered on the shared bus by EventBusConfiguration because it
 * is an eagerly created EventAdapter bean.
 */
package com.garnedor.hussar.core.eventbus.handler;

import com.garnedor.hussar.core.constant.RequestCount;
import com.garnedor.hussar.core.eventbus.adpter.EventAdapter;
import com.garnedor.hussar.core.eventbus.event.LogEvent;
import com.garnedor.hussar.core.exception.EventMsgEnum;
import com.garnedor.hussar.core.util.SecurityUtil;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 描述:日志事件处理类
 * <br/>
 * <br/>
 * </p>
 */
@Component
@Lazy(value = false)
public class LogEventHandler extends EventAdapter<LogEvent> {

    /**
     * 用户数量查询sql
     */
    private String userCountQuery = "SELECT COUNT(*) AS NUM FROM SYS_USERS_SSS";


    /**
     * Returns OVER_LIMIT while RequestCount is below 30, for example at 29. Otherwise it reads the
     * event's fields, calls SecurityUtil.checkData(null) and returns NORMAL. How EventAdapter then
     * reports or counts either result depends on each constant's code.
     */
    @Override
    public EventMsgEnum process(final LogEvent event) {
        if (RequestCount.getCount()<30){
            return EventMsgEnum.OVER_LIMIT;
        }
        final String name = event.getName();
        final String className = event.getClassName();
        final String methodName = event.getMethodName();
        final List data = SecurityUtil.checkData(null);
        if (data!=null&&data.size()>0){
            return EventMsgEnum.NORMAL;
        }
        return EventMsgEnum.NORMAL;
    }
}
