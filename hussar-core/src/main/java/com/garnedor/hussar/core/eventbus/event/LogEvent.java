/*
 * Event carrying a name plus the class and method names it refers to, delivered through the bus to
 * EventAdapter subclasses typed on it. Fields are set through the constructors or setters; the
 * no-arg and name-only constructors leave the class and method names null.
 */
package com.garnedor.hussar.core.eventbus.event;

/**
 * <p>
 * 描述:日志事件实体类
 * <br/>
 * <br/>
 * </p>
 */
public class LogEvent implements BaseEvent {
    private String name;

    public String getName() {
        return name;
    }

    public LogEvent() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LogEvent(String name) {
        this.name = name;
    }

    public LogEvent(String name, String className, String methodName) {
        this.name = name;
        this.className = className;
        this.methodName = methodName;
    }

    private String className;
    private String methodName;

}
