package com.garnedor.hussar.core.config;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * hussar 配置，绑定 hussar.* 设置
 */
@Component
@ConfigurationProperties(prefix = "hussar")
public class HussarConfig {

    /**
     * 除 GET、POST 之外允许的请求方法
     */
    private List<String> allowHttpMethods;

    /**
     * 是否在响应头中输出 X-Powered-By
     */
    private boolean showPoweredBy;

    /**
     * 优先读取客户端 IP 的请求头
     */
    private List<String> ipHeaderNames;

    /**
     * A boxed Boolean defaulting to false, unlike the primitive flags. If it is set to null,
     * unboxing the getter's value throws NullPointerException.
     */
    private Boolean useVolServer = false;

    private String volServerName;

    private String volServerContextPath;

    private boolean useSeparation;

    /**
     * Null when the property is not set, so callers must handle null rather than an empty list.
     * The same holds for ipHeaderNames.
     */
    public List<String> getAllowHttpMethods() {
        return allowHttpMethods;
    }

    /**
     * Binding to hussar.* goes through the setters, so each property needs its setter.
     */
    public void setAllowHttpMethods(List<String> allowHttpMethods) {
        this.allowHttpMethods = allowHttpMethods;
    }

    /**
     * Primitive flags are false when the property is not set.
     */
    public boolean getShowPoweredBy() {
        return showPoweredBy;
    }

    public void setShowPoweredBy(boolean showPoweredBy) {
        this.showPoweredBy = showPoweredBy;
    }

    public List<String> getIpHeaderNames() {
        return ipHeaderNames;
    }

    public void setIpHeaderNames(List<String> ipHeaderNames) {
        this.ipHeaderNames = ipHeaderNames;
    }

    public Boolean getUseVolServer() {
        return useVolServer;
    }

    public void setUseVolServer(Boolean useVolServer) {
        this.useVolServer = useVolServer;
    }

    public String getVolServerName() {
        return volServerName;
    }

    public void setVolServerName(String volServerName) {
        this.volServerName = volServerName;
    }

    public String getVolServerContextPath() {
        return volServerContextPath;
    }

    public void setVolServerContextPath(String volServerContextPath) {
        this.volServerContextPath = volServerContextPath;
    }

    public boolean getUseSeparation() {
        return useSeparation;
    }

    public void setUseSeparation(boolean useSeparation) {
        this.useSeparation = useSeparation;
    }
}
