package com.garnedor.hussar.core.listener;

import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.cache.CacheEntry;
import com.garnedor.hussar.core.config.HussarConfig;
import com.garnedor.hussar.core.constant.RequestCount;
import com.garnedor.hussar.core.exception.HussarExceptionEnum;
import com.garnedor.hussar.core.support.exception.NoLicenseException;
import com.garnedor.hussar.core.util.DateUtil;
import com.garnedor.hussar.core.util.MD5Util;
import com.garnedor.hussar.core.util.SecurityUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * Spring MVC interceptor that limits requests by license. In preHandle it may add an X-Powered-By
 * header and publishes the remaining count to RequestCount. It increments a static counter while
 * the counter is below MAX_REQUEST_LIMIT and the license is valid. Past the limit, the request
 * passes only with a valid license whose type is above zero; otherwise NoLicenseException is
 * thrown. afterCompletion zeroes the counter for such licenses. resetCount acts only for one
 * specific caller.
 */
public class RLInterceptor implements HandlerInterceptor {

	private boolean showPoweredBy;

	/**
	 * 当前请求次数
	 */
	private static int requestCounter = 0;

	/**
	 * 最大免费请求次数
	 */
	public static int MAX_REQUEST_LIMIT = RequestCount.initCount();
	public RLInterceptor(HussarConfig hussarConfig){

		// The header flag is read once at construction, so later changes to HussarConfig do not
		// affect this instance.
		showPoweredBy = hussarConfig.getShowPoweredBy();
	}


	/**
	 * 控制台执行前执行
	 *
	 * @param handler 控制层
	 * @return boolean
	 */
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// 响应头中设置X-Powered-By信息
		if (showPoweredBy) {
			response.setHeader("X-Powered-By", "Hussar LCDP-" + CoreVersion.getHussaarFrameworkVersion() + "/" +CoreVersion.getLicenseVersion() + "-"+CoreVersion.getVersion() + SecurityUtil.getLicenseType().intValue() + DateUtil.getDays(SecurityUtil.getStartDate()) + DateUtil.getDays(SecurityUtil.getEndDate()));
		}
		// This is the remaining count before increment: with a limit of 100 and a counter of 40,
		// 60 is passed with the flag false.
		RequestCount.setCount(MAX_REQUEST_LIMIT - requestCounter, false);
		if (requestCounter < MAX_REQUEST_LIMIT && SecurityUtil.isLicenseValidity()) {
			requestCounter++;
		} else {
			int licenseType = SecurityUtil.getLicenseType();
			if (SecurityUtil.isLicenseValidity() && licenseType > 0) {
                return true;
            }
			throw new NoLicenseException(HussarExceptionEnum.NOLIC);
		}
		return true;
	}

	/**
	 * 控制台执行完成后执行
	 *
	 * @param ex 异常
	 */
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		int licenseType = SecurityUtil.getLicenseType();
		if (SecurityUtil.isLicenseValidity() && licenseType > 0) {
			RequestCount.initCount();
			requestCounter = 0;
		}
	}

	/**
	 * 控制台执行完成后执行 返回视图前执行
	 *
	 * @param modelAndView ModelAndView
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
	}


	/**
	 * 设置请求次数
	 *
	 * @param count 请求次数
	 */
	public static void resetCount(Integer count) {
		// 只有调用栈中本类方法的上一层是 SecurityUtil 的指定方法时才重置计数
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		// getStackTrace lists the newest frame first, so index i+1 is the caller of frame i. The
		// bound check keeps i+1 inside the array. For any other caller the method returns with
		// nothing changed.
		for (int i = 0; i < stes.length; i++) {
			StackTraceElement ste = stes[i];
			String className = ste.getClassName();
			String methodName = ste.getMethodName();
			if (RLInterceptor.class.getName().equals(className)
					&& MD5Util.xorWithCaller("").equals(methodName) && i + 1 < stes.length) {
				StackTraceElement next = stes[i + 1];
				className = next.getClassName();
				methodName = next.getMethodName();
				if (SecurityUtil.class.getName().equals(className)
						&& CacheEntry.decodeString("").equals(methodName)) {
					requestCounter = 0;
					RequestCount.setCount(count, true);
					return;
				}
			}
		}
	}
}
