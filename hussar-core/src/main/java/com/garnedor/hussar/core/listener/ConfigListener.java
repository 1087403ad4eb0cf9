/*
 * Servlet context listener that loads properties through PropertyUtil at web startup. It can
 * switch to a remote service, checks the local license when no message is available, and records
 * the web root and context path in a shared static conf map. When the remote service is on, the
 * configured name is stored through setSnapMsg in both branches. The service id is set only when
 * the name has the expected prefix, and the system is not exited. contextDestroyed clears the map
 * and calls SecurityUtil.releaseTicket.
 */
package com.garnedor.hussar.core.listener;

import com.garnedor.hussar.core.bouncycastle.jce.spec.ECParameterSpec;
import com.garnedor.hussar.core.config.HussarConfig;
import com.garnedor.hussar.core.support.ClassKit;
import com.garnedor.hussar.core.util.HussarHttpRequest;
import com.garnedor.hussar.core.util.PropertyUtil;
import com.garnedor.hussar.core.util.SecurityUtil;
import com.garnedor.hussar.core.util.SpringContextHolder;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcProperties;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 核心配置监听器
 */
@Lazy(value = false)
@Component
@DependsOn("springContextHolder")
public class ConfigListener implements ServletContextListener {

	/**
	 * 配置信息
	 */
	private static Map<String,String> conf  = new HashMap<>();

	private WebMvcProperties webMvcProperties;

	private HussarConfig hussarConfig;



	public static Map<String, String> getConf() {
		return conf;
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {

		PropertyUtil.newInstance(ClassKit.decodeString(""));
		String msg = PropertyUtil.getMsg(ECParameterSpec.final_(""),
				ClassKit.decodeString(""));
		if (hussarConfig.getUseVolServer()) {
			msg = hussarConfig.getVolServerName();
			if (StringUtils.startsWith(msg, ECParameterSpec.final_(""))) {
				String appName = StringUtils.removeStart(msg, ClassKit.decodeString(""));

				HussarHttpRequest.volServerId = appName;
				PropertyUtil.setSnapMsg(ECParameterSpec.final_(""),
						ClassKit.decodeString(""),
						msg);
			} else {
				PropertyUtil.setSnapMsg(ECParameterSpec.final_(""),
						ClassKit.decodeString(""),
						msg);
			}
		}
		// msg is null in two cases: the remote service is off and getMsg returned null, or the
		// remote service is on and the configured name is null. In those cases the local license
		// decides whether to set isLicenseValidity or call exitSystem.
		if(msg == null){
			if(SecurityUtil.isLicenseValidity(webMvcProperties.getStaticPathPattern(), hussarConfig.getUseSeparation())) {
				// 获取系统当期时间，毫秒
				long now = System.currentTimeMillis();
				SecurityUtil.isLicenseValidity = SecurityUtil.getEndDate().getTime() > now && SecurityUtil.getStartDate().getTime() < now;
			}else{
				SecurityUtil.exitSystem("",hussarConfig.getUseSeparation());
			}
		}
		ServletContext servletContext = servletContextEvent.getServletContext();
		try {
            conf.put(ECParameterSpec.final_(""), servletContext.getRealPath(""));
		}catch (Exception e) {
            conf.put(ClassKit.decodeString(""), this.getClass().getClassLoader().getResource("").getPath());
		}
        conf.put(ECParameterSpec.final_(""), servletContext.getContextPath());
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {

		conf.clear();
		SecurityUtil.releaseTicket();

	}

	public ConfigListener(){
		this.webMvcProperties = SpringContextHolder.getBean(WebMvcProperties.class);
		this.hussarConfig = SpringContextHolder.getBean(HussarConfig.class);
	}
}
