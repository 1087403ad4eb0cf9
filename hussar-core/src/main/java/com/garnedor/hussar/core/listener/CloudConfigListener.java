/*
 * Servlet context listener that prepares licensing state at web startup and fills a shared static
 * conf map with the web root and context path. It is created only when a DiscoveryClient class is
 * on the class path and discovery is enabled. It first loads properties through PropertyUtil. If a
 * remote service is configured and its name has the expected prefix, it stores the service id,
 * context path and a DiscoveryClient in static fields of HussarHttpRequest. If the name lacks the
 * prefix, it calls SecurityUtil.exitSystem instead. When msg is still null afterwards, it
 * validates the local license and sets SecurityUtil.isLicenseValidity from the start and end
 * dates.
 */
package com.garnedor.hussar.core.listener;

import com.garnedor.hussar.core.config.HussarConfig;
import com.garnedor.hussar.core.util.DateUtil;
import com.garnedor.hussar.core.util.HussarHttpRequest;
import com.garnedor.hussar.core.util.PropertyUtil;
import com.garnedor.hussar.core.util.RenderUtil;
import com.garnedor.hussar.core.util.SecurityUtil;
import com.garnedor.hussar.core.util.SpringContextHolder;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcProperties;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 核心配置监听器
 */
@ConditionalOnClass(DiscoveryClient.class)
@ConditionalOnDiscoveryEnabled
@Component
@Lazy(value = false)
@DependsOn("springContextHolder")
public class CloudConfigListener implements ServletContextListener {

	/**
	 * 配置信息
	 */
	private static Map<String, String> conf = new HashMap<>();

	private WebMvcProperties webMvcProperties;

	private HussarConfig hussarConfig;

	public static Map<String, String> getConf() {
		return conf;
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {

		PropertyUtil.newInstance(DateUtil.decodeString(""));
		String msg = PropertyUtil.getMsg(RenderUtil.decodeString(""),
				DateUtil.decodeString(""));

		// 检查是否启用远程服务
		if (hussarConfig.getUseVolServer()) {

			// 取服务名
			msg = hussarConfig.getVolServerName();

			// 判断是否以指定前缀开头
			if (StringUtils.startsWith(msg, RenderUtil.decodeString(""))) {

				// 取远程服务名称
				String appName = StringUtils.removeStart(msg, DateUtil.decodeString(""));

				HussarHttpRequest.volServerId = appName;
				HussarHttpRequest.volServerContextPath = hussarConfig.getVolServerContextPath();
				// 取 DiscoveryClient 用于调用远程服务
				try{
					// If the client lookup fails, the stack trace is printed and startup goes on
					// with HussarHttpRequest.client left as it was.
					HussarHttpRequest.client = SpringContextHolder.getBean(DiscoveryClient.class);
				}catch(Exception e){
					e.printStackTrace();
				}

				PropertyUtil.setSnapMsg(RenderUtil.decodeString(""),
						DateUtil.decodeString(""),
						msg);
			} else {

				SecurityUtil.exitSystem(RenderUtil.decodeString(""),true);
			}
		}

		if (msg == null) {

			if(SecurityUtil.isLicenseValidity(webMvcProperties.getStaticPathPattern(), hussarConfig.getUseSeparation())) {
				// 获取系统当期时间，毫秒
				long now = System.currentTimeMillis();

				// The license counts as valid only strictly between the two dates. For example,
				// with start 1000, end 5000 and now 3000 the result is true, while now equal to
				// 5000 gives false.
				SecurityUtil.isLicenseValidity = SecurityUtil.getEndDate().getTime() > now && SecurityUtil.getStartDate().getTime() < now;
			}else{
				SecurityUtil.exitSystem("",hussarConfig.getUseSeparation());
			}
		}
		ServletContext servletContext = servletContextEvent.getServletContext();
		try {
			conf.put(DateUtil.decodeString(""), servletContext.getRealPath(""));
		} catch (Exception e) {
			// If reading the real path throws, the location of the class-path root resource of
			// this class loader is stored instead.
			conf.put(RenderUtil.decodeString(""), this.getClass().getClassLoader().getResource("").getPath());
		}
		conf.put(DateUtil.decodeString(""), servletContext.getContextPath());
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {

		// Clearing the static map means getConf returns an empty map after shutdown, until
		// contextInitialized runs again.
		conf.clear();
		SecurityUtil.releaseTicket();
	}

	public CloudConfigListener(){

		this.webMvcProperties = SpringContextHolder.getBean(WebMvcProperties.class);
		this.hussarConfig = SpringContextHolder.getBean(HussarConfig.class);
	}
}
