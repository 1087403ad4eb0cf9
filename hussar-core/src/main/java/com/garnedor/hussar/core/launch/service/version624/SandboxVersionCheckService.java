/*
 * Version-check entry that reports a fixed version string with a matching description and does
 * nothing in check. It keeps the CheckService default order of 0, so it sorts alongside any other
 * check that leaves getOrder unchanged.
 */
package com.garnedor.hussar.core.launch.service.version624;

import com.garnedor.hussar.core.launch.service.CheckService;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 启动方法
 *
 */
public class SandboxVersionCheckService implements CheckService {

	/**
	 * Set once in the constructor and returned unchanged by getVersionMessage. The version field
	 * holds the same number the text starts with, so the two must be edited together.
	 */
	private final String versionDescription;

	public SandboxVersionCheckService() {
        this.versionDescription = "6.2.3 删除不必要的三方依赖，解决没有用户目录的问题。";
    }

    /**
     * 版本号
     */
    private final String version = "6.2.3";

	/**
	 * 版本说明
	 * @return  version
	 */
	@Override
	public String getVersionMessage() {
		return versionDescription;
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
