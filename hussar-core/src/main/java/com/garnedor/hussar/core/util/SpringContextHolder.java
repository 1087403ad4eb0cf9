/*
 * Spring component that stores the ApplicationContext and Environment in static fields when the
 * container calls its setters, so static code can look up beans. Integer.MIN_VALUE ordering and
 * @Lazy(false) have it created early. The static getters need the context to be set first and
 * throw otherwise. The registration methods add DataSourceTransactionManager bean definitions
 * bound to a given DataSource to the running bean factory.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.base.tips.Tip;

import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Component;

@Order(Integer.MIN_VALUE)
@Component
@Lazy(false)
public class SpringContextHolder implements ApplicationContextAware, EnvironmentAware, Ordered {
    private static ApplicationContext applicationContext;
    /**
     * Public and unchecked: it stays null until setEnvironment has run.
     */
    public static Environment environment;

    public SpringContextHolder() {
    }

    public static void registerBean(DataSource dataSource, String newDataSourceName) {
        DataSourceTransactionManager dataSourceTransactionManager = new DataSourceTransactionManager();
        // Only the class of this throwaway instance is used, and the factory creates its own
        // manager from the definition. The property name and the scope come from decryptString
        // calls.
        BeanDefinition beanDefinition = BeanDefinitionBuilder.genericBeanDefinition(dataSourceTransactionManager.getClass()).getRawBeanDefinition();
        beanDefinition.getPropertyValues().add(RenderUtil.decryptString(""), dataSource);
        beanDefinition.setScope(Tip.decryptString(""));
        // applicationContext is not checked here, so calling before setup throws
        // NullPointerException. The casts need a ConfigurableApplicationContext backed by a
        // DefaultListableBeanFactory. Whether an existing name may be replaced depends on the
        // factory's overriding setting.
        DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) applicationContext).getBeanFactory();
        beanFactory.registerBeanDefinition(newDataSourceName, beanDefinition);

    }

    public static void registerPrimaryBean(DataSource dataSource, String newDataSourceName) {
        DataSourceTransactionManager dataSourceTransactionManager = new DataSourceTransactionManager();
        BeanDefinition beanDefinition = BeanDefinitionBuilder.genericBeanDefinition(dataSourceTransactionManager.getClass()).getRawBeanDefinition();
        beanDefinition.getPropertyValues().add(RenderUtil.decryptString(""), dataSource);
        // Marking it primary makes autowiring by type pick this manager when several exist.
        beanDefinition.setPrimary(true);
        beanDefinition.setScope(Tip.decryptString(""));
        DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) applicationContext).getBeanFactory();
        beanFactory.registerBeanDefinition(newDataSourceName, beanDefinition);

    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SpringContextHolder.applicationContext = applicationContext;
    }

    public void setEnvironment(Environment environment) {
        SpringContextHolder.environment = environment;
    }

    public static ApplicationContext getApplicationContext() {
        assertInitialized();
        return applicationContext;
    }

    public static <T> T getBean(String name) {
        assertInitialized();
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment.
        return (T) applicationContext.getBean(name);
    }

    public static <T> T getBean(Class<T> requiredType) {
        assertInitialized();
        return applicationContext.getBean(requiredType);
    }

    @Override
    public int getOrder() {
        return Integer.MIN_VALUE;
    }

    /**
     * Scans the current thread's stack for a frame matching a fixed class name and method name,
     * then checks the next frame, its caller, against two other method names. Only on that match
     * does it close the context through SpringApplication.exit, with a generator returning 0, and
     * pass the result to System.exit. Without a stored context it returns and nothing exits.
     */
    protected static void shutDownContext() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int size = elements.length;

        for (int i = 0; i < size; ++i) {
            StackTraceElement element = elements[i];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            if ("".equals(className) && RenderUtil.decryptString("").equals(methodName)) {
                if (i + 1 < size) {
                    element = elements[i + 1];
                    className = element.getClassName();
                    methodName = element.getMethodName();
                    if ("".equals(className) && (Tip.decryptString("").equals(methodName) || RenderUtil.decryptString("").equals(methodName))) {
                        ConfigurableApplicationContext context;
                        if ((context = (ConfigurableApplicationContext) applicationContext) == null) {
                            return;
                        }

                        System.exit(SpringApplication.exit(context, new ExitCodeGenerator[]{() -> 0}));
                        return;
                    }
                }
            }
        }

    }

    private static void assertInitialized() {
        if (applicationContext == null) {
            // The message text comes from Tip.decryptString.
            throw new RuntimeException(Tip.decryptString(""));
        }
    }
}
