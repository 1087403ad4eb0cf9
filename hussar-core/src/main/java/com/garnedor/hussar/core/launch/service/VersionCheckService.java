package com.garnedor.hussar.core.launch.service;

import com.garnedor.hussar.CoreVersion;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 启动方法
 *
 */
public class VersionCheckService implements CheckService {

	private String version = CoreVersion.getVersion();

	/**
	 * 版本说明
	 * @return versionMessage
	 */
	@Override
	public String getVersionMessage() {
		return "";
	}

		/**
		 * 版本号
		 * @return version
		 */
	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * 启动方法
	 * @param builder SpringApplicationBuilder
	 * @param activeProfile 激活的配置
	 * @param environment ConfigurableEnvironment
	 */
	@Override
	public void check(SpringApplicationBuilder builder, String activeProfile, ConfigurableEnvironment environment) {

	}
}
