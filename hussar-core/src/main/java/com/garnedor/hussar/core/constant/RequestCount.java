/*
 * Holds the current request-limit count for rate limiting in static state. setCount clamps the
 * value and can copy it into RLInterceptor.MAX_REQUEST_LIMIT. initCount reloads the count from
 * SecurityUtil.
 */
package com.garnedor.hussar.core.constant;

import com.garnedor.hussar.core.bouncycastle.asn1.ASN1StreamParser;
import com.garnedor.hussar.core.eventbus.event.LogEvent;
import com.garnedor.hussar.core.eventbus.facade.EventBusFacade;
import com.garnedor.hussar.core.listener.RLInterceptor;
import com.garnedor.hussar.core.util.SecurityUtil;

/**
 * @description: 限流量常量配置
 */
public final class RequestCount {

    /**
     * 配置限流峰值
     */
    public static final Integer DEV_COUNT = 2048;
    /**
     * Shared by all callers; setCount and initCount overwrite it, and getCount reads it.
     */
    private static Integer currentCount = 2048;

    /**
     * Negative or zero counts become 0, so -5 is stored as 0; a null count fails with
     * NullPointerException at the comparison through unboxing. With flag true, the interceptor
     * limit is updated too. Each call then submits a LogEvent.
     */
    public static void setCount(Integer count, boolean flag) {
        // 设置值不大于0时给0
        if (count <= 0) {
            count = 0;
        }
        currentCount = count;
        if (flag) {
            RLInterceptor.MAX_REQUEST_LIMIT = count;
        }
        EventBusFacade.submit(new LogEvent(ASN1StreamParser.break_("")));
    }

    public static Integer initCount() {
        // Stores the SecurityUtil value as returned, with no clamping and no change to
        // RLInterceptor.
        Integer visitLimit = SecurityUtil.getVisitLimit();
        currentCount = visitLimit;
        return visitLimit;
    }

    public static Integer getCount() {
        return currentCount;
    }


}
