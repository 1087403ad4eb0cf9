/*
 * Spring Boot listener that reads licensing properties once the environment is prepared and stores
 * them in static fields of CoreVersion for later license handling. Each value is kept only if it
 * matches its expected format. Otherwise a message goes to standard error and the existing
 * CoreVersion value stays. On the prepared-context event it only switches its deferred log. With
 * order HIGHEST_PRECEDENCE + 11, it runs before listeners that have larger order values, so those
 * listeners see the updated fields.
 */
package com.garnedor.hussar.core.listener;

import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.HussarCoreAutoConfiguration;
import com.garnedor.hussar.core.bouncycastle.asn1.OIDTokenizer;
import com.garnedor.hussar.core.util.LicenseInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.boot.logging.DeferredLog;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.SmartApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 核心配置监听器
 */
public class AfterConfigListener implements SmartApplicationListener, Ordered {

	/**
	 * 日志
	 */
	private final DeferredLog log = new DeferredLog();

	@Override
	public int getOrder() {
		return HIGHEST_PRECEDENCE + 11;
	}

	/**
	 * 监听的事件类型
	 *
	 * @param eventType Event
	 * @return boolean
	 */
	@Override
	public boolean supportsEventType(Class<? extends ApplicationEvent> eventType) {
		// Spring checks this before dispatching events, so only these two event types, or their
		// subclasses, reach onApplicationEvent.
		return ApplicationEnvironmentPreparedEvent.class.isAssignableFrom(eventType) ||
				ApplicationPreparedEvent.class.isAssignableFrom(eventType);
	}

	@Override
	public void onApplicationEvent(ApplicationEvent applicationEvent) {

		if (applicationEvent instanceof ApplicationEnvironmentPreparedEvent) {
			// DeferredLog holds messages until switchTo hands them to a real logger for this
			// class. That matters because logging may not be set up yet when this early event
			// fires.
			this.log.switchTo(AfterConfigListener.class);
			ConfigurableEnvironment environment = ((ApplicationEnvironmentPreparedEvent) applicationEvent).getEnvironment();
			if (Boolean.valueOf(environment.getProperty(HussarCoreAutoConfiguration.decodeString("")))) {
				String name = LicenseInfo.getName();
			}
			String licFileName = environment.getProperty(OIDTokenizer.final_(""));
			// A missing or blank property leaves CoreVersion.licFileName untouched. Because
			// matches() is used, the whole name must fit the regex, not just part of it.
			if (StringUtils.isNotBlank(licFileName)){
				Pattern pattern = Pattern.compile(CoreVersion.licFileNameRegex);
				Matcher matcher = pattern.matcher(licFileName);
				if (matcher.matches()){
					CoreVersion.licFileName = licFileName;
				}else{
					System.err.println("授权文件名【"+licFileName+"】格式不正确，使用默认授权文件名【"+CoreVersion.licFileName+"");
				}
			}
			String licCustomHeader = environment.getProperty(HussarCoreAutoConfiguration.decodeString(""));
			if (StringUtils.isNotBlank(licCustomHeader)){
				Pattern pattern = Pattern.compile("");
				Matcher matcher = pattern.matcher(licCustomHeader);
				if (matcher.matches()){
					CoreVersion.licCusHeader = licCustomHeader;
				}else{
					System.err.println("授权文件头信息【"+licCustomHeader+"】格式不正确，使用默认授权头信息");
				}
			}
		}

		if (applicationEvent instanceof ApplicationPreparedEvent) {
			this.log.switchTo(AfterConfigListener.class);
		}

	}
}
