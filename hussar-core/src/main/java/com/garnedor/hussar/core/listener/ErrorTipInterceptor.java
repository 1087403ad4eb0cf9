/*
 * Spring MVC interceptor whose only work is in preHandle. When a request lacks one attribute, it
 * sets another attribute to an empty string, then lets the request continue. afterCompletion and
 * postHandle do nothing.
 */
package com.garnedor.hussar.core.listener;

import com.garnedor.hussar.core.support.exception.CoreExceptionHandler;
import com.garnedor.hussar.core.util.FileOperation;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * 错误信息拦截器
 * </p>
 *
 */
public class ErrorTipInterceptor implements HandlerInterceptor {

	/**
	 * 控制台执行完成后执行
	 *
	 * @param ex 异常
	 */
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {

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
	 * 控制台执行前执行
	 *
	 * @param handler 控制层
	 * @return boolean
	 */
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// The key that is read and the key that is written come from different helpers. Either way
		// preHandle returns true, so this check never blocks a request.
		if (null == request.getAttribute(FileOperation.decryptString(""))) {
			request.setAttribute(CoreExceptionHandler.decodeString(""), "");
		}
		return true;
	}
}
