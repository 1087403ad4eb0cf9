package com.garnedor.hussar.core.xss;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import jakarta.servlet.ServletRequest;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class XssFilterTest {

    private static ServletRequest filter(XssFilter filter, MockHttpServletRequest request) throws Exception {
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        // MockFilterChain records the request it was handed, so this returns whatever the filter
        // passed downstream.
        return chain.getRequest();
    }

    @Test
    void excludedPathsPassUnwrappedOthersAreSanitized() throws Exception {
        XssFilter filter = new XssFilter();
        filter.setUrlExclusion(List.of("/open"));

        MockHttpServletRequest open = new MockHttpServletRequest("GET", "/open");
        // The servlet path is set as well as the URI because the mock leaves it empty by default.
        open.setServletPath("/open");
        // An excluded path must reach the chain as the very same object, not a wrapper.
        assertSame(open, filter(filter, open));

        MockHttpServletRequest api = new MockHttpServletRequest("GET", "/api");
        api.setServletPath("/api");
        // These values hold spaces but no markup, and the asserts below expect them to come back
        // unchanged.
        api.addParameter("q", "a b");
        api.addParameter("list", "x y", "z");
        api.addHeader("X-Note", "one two");
        ServletRequest wrapped = filter(filter, api);
        XssHttpServletRequestWrapper wrapper = assertInstanceOf(XssHttpServletRequestWrapper.class, wrapped);
        assertEquals("a b", wrapper.getParameter("q"));
        assertArrayEquals(new String[]{"x y", "z"}, wrapper.getParameterValues("list"));
        assertEquals("one two", wrapper.getHeader("X-Note"));
        // Absent names must give null from all three getters, not an empty value.
        assertNull(wrapper.getParameter("missing"));
        assertNull(wrapper.getParameterValues("missing"));
        assertNull(wrapper.getHeader("missing"));
    }
}
