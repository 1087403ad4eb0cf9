/*
 * Keeps one HttpSession per thread in a ThreadLocal, so code on the same thread can read it with
 * get after put; remove clears that thread's slot.
 */
package com.garnedor.hussar.core.util;

import jakarta.servlet.http.HttpSession;

public class HttpSessionHolder {

    private static ThreadLocal<HttpSession> session = new ThreadLocal<HttpSession>();

    // 返回当前的session对象
    public static HttpSession get() {
        return session.get();
    }

    // 设置session对象
    public static void put(HttpSession httpSession) {
        session.set(httpSession);
    }

    // 从ThreadLocal中删除该session对象
    public static void remove() {
        session.remove();
    }
}
