/*
 * Spring configuration, created eagerly, that at startup collects every EventAdapter bean from the
 * application context and registers each one with the static EventBusFacade. It unregisters the
 * same adapters when the context shuts down. The map fetched in afterPropertiesSet is kept, so
 * destroy acts on exactly the adapters that were registered.
 */
package com.garnedor.hussar.core.eventbus.annotation;

import com.garnedor.hussar.core.eventbus.adpter.EventAdapter;
import com.garnedor.hussar.core.eventbus.facade.EventBusFacade;

import java.util.Map;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * <p>
 * 描述:事件总线配置类
 * <br/>
 * <br/>
 * </p>
 */
@Configuration
@Lazy(value = false)
public class EventBusConfiguration implements InitializingBean, DisposableBean {

    /**
     * Adapters registered at startup, keyed by bean name; null until afterPropertiesSet runs,
     * which destroy checks before unregistering.
     */
    private Map<String, EventAdapter> adapters = null;

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void destroy() throws Exception {

        //注销监听器，与EventBusConfiguration.afterPropertiesSet对应
        if(adapters != null) {
            for(EventAdapter adapter : adapters.values()) {
                EventBusFacade.unregister(adapter);
            }
        }

    }

    @Override
    public void afterPropertiesSet() throws Exception {

        //注册监听器
        adapters = applicationContext.getBeansOfType(EventAdapter.class);
        if(adapters != null) {
            for(EventAdapter adapter : adapters.values()) {
                EventBusFacade.register(adapter);
            }
        }

    }


}
