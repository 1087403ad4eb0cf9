package com.garnedor.hussar.core.xss;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.List;

public class XssFilter implements Filter {
    private List<String> urlExclusion = null;
    FilterConfig filterConfig = null;

    public List<String> getUrlExclusion() {
        return this.urlExclusion;
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest servletRequest = (HttpServletRequest)request;
        String path = servletRequest.getServletPath();
        if (this.urlExclusion != null && this.urlExclusion.contains(path)) {
            filterChain.doFilter(request, response);
        } else {
            filterChain.doFilter(new XssHttpServletRequestWrapper(servletRequest), response);
        }
    }

    public void setUrlExclusion(List<String> urlExclusion) {
        this.urlExclusion = urlExclusion;
    }

    public void destroy() {
        this.filterConfig = null;
    }
}
