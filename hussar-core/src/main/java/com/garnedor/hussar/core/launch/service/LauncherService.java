package com.garnedor.hussar.core.launch.service;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 启动方法
 *
 */
public interface LauncherService extends Ordered, Comparable<LauncherService> {

	/**
	 * Sorts by ascending getOrder(), so lower values come first. Integer.compare avoids the
	 * overflow that subtracting two orders could cause.
	 */
	default int compareTo(LauncherService o) {
		return Integer.compare(this.getOrder(), o.getOrder());
	}

	/**
	 * 启动方法
	 * @param builder SpringApplicationBuilder
	 * @param activeProfile 激活的配置
	 * @param environment ConfigurableEnvironment
	 */
	void launcher(SpringApplicationBuilder builder, String activeProfile, ConfigurableEnvironment environment);

	/**
	 * 启动排序
	 * @return 排序 int
	 */
	default int getOrder() {
		// Services that do not override this all share order 0.
		return 0;
	}

}
