/*
 * Provides helpers for the current servlet request: client and server address, port and session
 * lookup, and request parameters as a map. It also has two blocking HTTP clients that encode a map
 * into a query string and return the response body as one string. Request-scoped methods go
 * through getRequest, which needs a request bound to the calling thread by Spring's
 * RequestContextHolder. Client IP resolution walks the shared static headers list in order and
 * hands the first usable value to parseIp. The Spring-built constructor puts configured header
 * names at the front of that list, so they are tried before the built-in ones.
 */
package com.garnedor.hussar.core.support;

import com.google.common.net.InetAddresses;
import com.garnedor.hussar.core.config.HussarConfig;
import com.garnedor.hussar.core.feign.TicketRequestBody;
import com.garnedor.hussar.core.util.CookieUtils;
import com.garnedor.hussar.core.util.MD5Util;
import com.garnedor.hussar.core.util.SpringContextHolder;
import com.garnedor.hussar.core.util.UAUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * web工具 class
 *
 */
@Lazy(false)
@Component
@DependsOn("springContextHolder")
public class HttpKit {
    /**
     * 获取hussar配置文件
     */
    private HussarConfig hussarConfig;
    /**
     * Returned by parseIp when the resolved value equals EMPTY_STRING.
     */
    public static final String LOCAL_IP = "";

    public static final String LOCAL_IP_V6 = "";

    /**
     * isUnknown treats a header value equal to this, ignoring case, like a blank one; parseIp also
     * returns it when the chosen value is not an IPv4 or IPv6 literal by Guava's InetAddresses.
     */
    public static final String UN_KNOWN = "";

    private static final String EMPTY_STRING = "";

    /**
     *
     * 获取ip地址
     */
    public static List<String> headers = new ArrayList<String>();

    static {
        // Built-in header names that getIp checks in list order. The constructor inserts
        // configured names ahead of these entries.
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
        headers.add(TicketRequestBody.combineWithStackKey(""));
        headers.add(CookieUtils.decodeValue(""));
    }

    /**
     * This is the container's remote host for the wrapped request; forwarding headers are not
     * consulted here, unlike getIp.
     */
    public static String getHost() {
        return getRequest().getRemoteHost();
    }

    /**
     * Delegates to getLocalIp, so it returns the server-side local address of the current request.
     */
    public static String getLocalHost() {
        return getLocalIp();
    }

    /**
     * Used only by ipV4Check; getIp and parseIp validate addresses with Guava instead.
     */
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "");

    /**
     * The first header whose value is neither blank nor UN_KNOWN decides the result, even if
     * parseIp then rejects that value. For example, if header X is missing and header Y equals
     * UN_KNOWN, both are skipped and the loop moves on.
     */
    public static String getIp(HttpServletRequest request) {
        String ip = EMPTY_STRING;

        // try to get current user's original ip
        for (String header : headers) {
            ip = request.getHeader(header);
            if (!isUnknown(ip)) {
                return parseIp(ip);
            }
        }

        // No header held a usable value, so the socket peer address is used.
        ip = request.getRemoteAddr();
        return parseIp(ip);
    }
   /**
    * Appends every map entry to the url as URL-encoded key and value pairs. It opens a connection
    * with fixed request properties and a random User-Agent from UAUtils, then concatenates the
    * response lines. An empty map adds no parameters.
    */
   public static String sendGet(String url, Map<String, String> map) {
        String result = EMPTY_STRING;
        BufferedReader in = null;
        try {
            // 构造参数
            StringBuffer params = new StringBuffer();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.append(URLEncoder.encode(entry.getKey(), "") + "");
                params.append(URLEncoder.encode(entry.getValue(), "") + "");
            }
            // 删除最后一个字符&
            if (params.lastIndexOf(TicketRequestBody.combineWithStackKey("")) > 0) {
                params.deleteCharAt(params.length() - 1);
            }
        // 请求路径拼接
            String urlNameString = url + "" + params.toString();
            // A malformed url throws here, is caught below, and result stays empty.
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty(CookieUtils.decodeValue(""),
                    TicketRequestBody.combineWithStackKey(""));
            conn.setRequestProperty(CookieUtils.decodeValue(""),
                    TicketRequestBody.combineWithStackKey(""));
            // 随机 User-Agent
            conn.setRequestProperty(CookieUtils.decodeValue(""), UAUtils.generateRandomUA());
            // 建立实际的连接
            conn.connect();
            // 获取所有响应头字段
            conn.getHeaderFields();
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line terminators, so the body comes back with its line breaks
            // removed.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed. The caller gets whatever text was appended
            // before the failure, which may be empty.
            System.out.println("" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                // Runs in finally, so the reader is closed even when reading failed part way.
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
       return result;
   }



    /**
     * Reads the same thread-bound attributes as getRequest, but without the wrapper or the
     * MD5Util.check call.
     */
    public static HttpServletResponse getResponse() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
    }

    /**
     * This is the client's port; concatenating EMPTY_STRING turns the int into a String.
     */
    public static String getPort() {
        return getRequest().getRemotePort() + EMPTY_STRING;
    }

   public static boolean ipV4Check(String address) {

       // Null or empty input returns false without running the regex.
       if (address == null || address.isEmpty()) {

           return false;

       }
       // matches() requires the whole string to fit the pattern, not just part of it.
       Matcher m = IPV4_PATTERN.matcher(address);
       if (m.matches()) {
           return true;
       } else {
           return false;
       }
   }

    /**
     * If the value contains the separator after index 0, the trimmed value is split and the first
     * piece that isUnknown does not reject is used. For a value with two entries where the first
     * is blank, the second is chosen. Otherwise the whole value is kept.
     */
    private static String parseIp(String ip) {
        String realIp = ip;
        if (StringUtils.isNotBlank(ip) && ip.indexOf("") > 0) {
            String[] ips = ip.trim().split("");
            for (String subIp : ips) {
                if (!isUnknown(subIp)) {
                    realIp = subIp;
                    break;
                }
            }
        }
        // If every piece was unknown, realIp still holds the original value; only a value exactly
        // equal to EMPTY_STRING maps to LOCAL_IP.
        if (EMPTY_STRING.equals(realIp)) {
            return LOCAL_IP;
        }

        if (!InetAddresses.isInetAddress(realIp)) {
            return UN_KNOWN;
        }
        return realIp;
    }
   /**
    * Builds parameters like sendGet, but encodes them as UTF-8. The same parameter string is sent
    * both in the URL and as the request body.
    */
   public static  String sendPost(String url, Map<String, String> params) {
       PrintWriter out = null;
       BufferedReader in = null;
       String result = "";
       try {
           String param = EMPTY_STRING;
           Iterator<String> it = params.keySet().iterator();

           while (it.hasNext()) {
               String key = it.next();
               param += URLEncoder.encode(key, StandardCharsets.UTF_8) + "" + URLEncoder.encode(params.get(key), StandardCharsets.UTF_8) + "";
           }
           // 删除最后一个字符&
           if (param.lastIndexOf(TicketRequestBody.combineWithStackKey("")) > 0) {
               param = param.substring(0, param.length() - 1);
           }
           // 请求路径拼接
           String urlNameString = url + "" + param;
           URL realUrl = new URL(urlNameString);
           // 打开和URL之间的连接
           URLConnection conn = realUrl.openConnection();
           // 设置通用的请求属性
           conn.setRequestProperty(CookieUtils.decodeValue(""),
                   TicketRequestBody.combineWithStackKey(""));
           conn.setRequestProperty(CookieUtils.decodeValue(""),
                   TicketRequestBody.combineWithStackKey(""));
           // 随机 User-Agent
           conn.setRequestProperty(CookieUtils.decodeValue(""), UAUtils.generateRandomUA());
           // 发送POST请求必须设置如下两行
           conn.setDoOutput(true);
           conn.setDoInput(true);
           // 获取URLConnection对象对应的输出流
           out = new PrintWriter(conn.getOutputStream());
           // 发送请求参数
           out.print(param);
           // flush输出流的缓冲
           out.flush();
           // 定义BufferedReader输入流来读取URL的响应
           in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
           String line;
           while ((line = in.readLine()) != null) {
               result += line;
           }
       } catch (Exception e) {
           // Failures are printed and swallowed; the caller gets whatever body text had been read,
           // possibly empty.
           System.out.println("" + e);
           e.printStackTrace();
       }
       // 使用finally块来关闭输出流、输入流
       finally {
           try {
               // Both streams are closed in finally; one IOException from either close is printed
               // and swallowed.
               if (out != null) {
                   out.close();
               }
               if (in != null) {
                   in.close();
               }
           } catch (IOException ex) {
               ex.printStackTrace();
           }
       }
       return result;
   }
    /**
     * Each call fetches the thread-bound request, runs MD5Util.check, and returns a new
     * WafRequestWrapper. Without an active request on this thread, getRequestAttributes yields
     * null and the call fails with a NullPointerException.
     */
    public static HttpServletRequest getRequest() {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        MD5Util.check();
        return new WafRequestWrapper(request);
    }

    public static String getIp() {
        return getIp(getRequest());
    }

    /**
     * This is the server port that received the current request, not the client's port.
     */
    public static String getLocalPort() {
        return getRequest().getLocalPort() + EMPTY_STRING;
    }

    private static boolean isUnknown(String checkString) {
        // Null, empty and whitespace-only values all count as unknown, as does UN_KNOWN in any
        // letter case.
        return StringUtils.isBlank(checkString) || UN_KNOWN.equalsIgnoreCase(checkString);
    }

    public HttpKit() {
        this.hussarConfig = SpringContextHolder.getBean(HussarConfig.class);
        List<String> ipHeader = hussarConfig.getIpHeaderNames();
        if (ipHeader != null && ipHeader.size() > 0) {
            // Inserting at index 0 keeps the configured order and makes getIp try these names
            // first.
            headers.addAll(0, ipHeader);
        }
    }

    public static String getSeesionId() {
        // getSession() creates a session when none exists, so this call can start one.
        return getRequest().getSession().getId();
    }

    public static String getLocalIp() {
        // This is the server-side address the request arrived on.
        return getRequest().getLocalAddr();
    }

    /**
     * 获取get请求所有的请求参数的和
     */
    public static Map<String, String> getRequestParameters() {
        Map<String, String> map = new HashMap<>(16);
        HttpServletRequest request = HttpKit.getRequest();
        Enumeration<String> paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String paramName = paramNames.nextElement();
            // getParameter returns only the first value of a multi-valued parameter, so later
            // values are dropped from the map.
            String paramValue = request.getParameter(paramName);
            map.put(paramName, paramValue);
        }
        return map;
    }
}
