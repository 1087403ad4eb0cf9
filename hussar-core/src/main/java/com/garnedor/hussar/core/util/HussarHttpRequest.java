/*
 * Sends HTTP requests over HttpURLConnection: a reachability check, a JSON POST that may be routed
 * through a service registry, and a GET that reads back a bare IPv4 address. sendPost rewrites
 * URLs that start with a configured prefix by choosing an instance of volServerId from the static
 * DiscoveryClient, appending volServerContextPath, then writes the JSON body and parses either the
 * normal or the error response into a JSONObject. The static fields client, volServerId and
 * volServerContextPath must be assigned before a prefixed URL reaches sendPost. Instance choice is
 * round-robin over one counter shared by every caller.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.bouncycastle.math.ec.ECCurve;
import com.garnedor.hussar.core.support.SystemInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;

/**
 * 发送http请求
 *
 */
public class HussarHttpRequest {

    /**
     * 请求计数器
     */
    private static AtomicInteger requestCounter = new AtomicInteger(1);

    /**
     * Registry queried by chooseInstanceUri; until it is assigned, a prefixed URL in sendPost
     * fails with NullPointerException.
     */
    public static DiscoveryClient client;

    /**
     * Appended to the chosen instance URI; only a value equal to the empty string is skipped.
     */
    public static String volServerContextPath;

    /**
     * Service id looked up in the registry; sendPost also replaces every occurrence of it in the
     * URL with the chosen instance URI.
     */
    public static String volServerId;

    protected static Logger log = LoggerFactory.getLogger(NOPLogger.class);

    /**
     * Returns true only when the GET answers 200; any Throwable, such as a malformed URL or a
     * timeout, yields false. The timeout in milliseconds covers connecting only.
     */
    public static boolean ping(String url, int timeout){

        boolean result=false;
        try{
            URL urlObj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
            con.setConnectTimeout(timeout);
            con.setRequestMethod("GET");
            // The header value joins the core version, SecurityUtil.RequstCode and the local
            // address and name from SystemInfo.
            con.setRequestProperty("", "" + CoreVersion.getVersion() + "" + SecurityUtil.RequstCode + "" + SystemInfo.getIpAddrAndName());
            // getResponseCode is what actually sends the request.
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
                result=true;
            }
            con.disconnect();
        }catch(Throwable t){
            result=false;
        }
        return result;
    }

    /**
     * Posts jsonObject with callId in a request header. Throws when no registry instance exists,
     * when the connection is refused and the original URL lacks a marker, on
     * FileNotFoundException, or when an error body carries an unexpected status code.
     */
    public static JSONObject sendPost(String url, JSONObject jsonObject, String callId) throws Exception {
            // Kept because url is rewritten below, and the connect-failure branch must test and
            // report the URL as given.
            String oriUrl = url;
            if(StringUtils.startsWith(url, SimplePathVisitor.decryptString(""))){
                url = StringUtils.removeStart(url, ECCurve.class_(""));
                String vol_server_uri = chooseInstanceUri(volServerId);
                // isEmpty also covers the null that chooseInstanceUri returns when no instance is
                // registered.
                if(StringUtils.isEmpty(vol_server_uri)){
                    throw new Exception(SimplePathVisitor.decryptString(""));
                }

                vol_server_uri = vol_server_uri + (("".equals(volServerContextPath))? "":volServerContextPath);

                // Publishes the chosen base URI as a JVM-wide system property, overwritten on
                // every routed call.
                System.setProperty(ECCurve.class_(""), vol_server_uri);

                if(vol_server_uri!=null){
                    url = StringUtils.replace(url,volServerId,vol_server_uri);
                }
            }

            // Collects the response lines without separators, because readLine strips line
            // terminators.
            StringBuffer sb = new StringBuffer();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("");
            connection.setRequestProperty("", UAUtils.generateRandomUA());
            connection.setRequestProperty(SimplePathVisitor.decryptString(""), ECCurve.class_(""));
            connection.setUseCaches(false);
            connection.setConnectTimeout(50000);
            connection.setRequestProperty(SimplePathVisitor.decryptString(""), callId);
            connection.setRequestProperty("", "");
            try {

                // Logging must happen before connect, since HttpURLConnection.getRequestProperties
                // throws IllegalStateException once connected.
                logRequest(connection, jsonObject.toJSONString());
                connection.connect();
            } catch (ConnectException e) {
                // A refused connection to a URL containing this marker is answered with an empty
                // object instead of an error.
                if (StringUtils.contains(oriUrl, ECCurve.class_(""))) {
                    return new JSONObject();
                } else {
                    throw new Exception(String.format(SimplePathVisitor.decryptString(""), oriUrl));
                }
            }
            // The writer is closed before reading, so the whole body is sent before the response
            // is requested.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "");
            writer.write(jsonObject.toJSONString());
            writer.flush();
            writer.close();
            String reads = "";
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), ""))) {
                while ((reads = reader.readLine()) != null) {
                    sb.append(reads);
                }
            } catch (FileNotFoundException e) {
                // HttpURLConnection raises FileNotFoundException for 404 and 410 responses.
                throw new Exception(ECCurve.class_(""));
            } catch (IOException e) {
                // Other error statuses surface as IOException; the body is then read from the
                // error stream instead.
                try (BufferedReader reader2 = new BufferedReader(new InputStreamReader(connection.getErrorStream(), ""))) {
                    reads = "";
                    while ((reads = reader2.readLine()) != null) {
                        sb.append(reads);
                    }
                }
                String response = sb.toString();
                try {
                    // An error body is returned only when its status field equals the expected
                    // code; otherwise its message field becomes the exception text, and a non-JSON
                    // body becomes an object holding the parse error message.
                    JSONObject responseValue = JSONObject.parseObject(response);
                    String statusCode = responseValue.getString(SimplePathVisitor.decryptString(""));
                    if (StringUtils.isNotEmpty(statusCode) && ECCurve.class_("").equals(statusCode)) {
                        return responseValue;
                    } else {
                        throw new Exception(responseValue.getString(SimplePathVisitor.decryptString(""))) ;
                    }
                } catch (JSONException je) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put(ECCurve.class_(""), SimplePathVisitor.decryptString(""));
                    jsonObject2.put(ECCurve.class_(""), je.getMessage());
                    return jsonObject2;
                }
            }
            String value = sb.toString();
            try {
                // Parsed once to detect invalid JSON, then parsed again below for the returned
                // value.
                JSONObject.parseObject(value);
            } catch (JSONException je) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put(SimplePathVisitor.decryptString(""), ECCurve.class_(""));
                jsonObject2.put(SimplePathVisitor.decryptString(""), je.getMessage());
                return jsonObject2;
            }
            return JSONObject.parseObject(value);

    }

    public static void main(String[] args) throws Exception {
    }

    /**
     * String.matches requires the whole address to match the pattern; a null address throws.
     */
    private static boolean isIpv4(String address) {
        String regexp = ECCurve.class_("");
        return address.matches(regexp);
    }
    private static void logRequest(HttpURLConnection connection, String body) throws IOException {
        // Boolean.getBoolean reads a system property, so logging stays off unless that property is
        // set to "true".
        if (!Boolean.getBoolean(SimplePathVisitor.decryptString(""))) {
            return;
        }
        StringBuilder sb = new StringBuilder(ECCurve.class_(""));
        String requestMethod = connection.getRequestMethod();
        if (!"GET".equalsIgnoreCase(requestMethod)) {
            //非GET请求直接将请求方式拼接到字符串后
            sb.append(SimplePathVisitor.decryptString("")).append(requestMethod);
        }
        URL currentURL = connection.getURL();
        sb.append(ECCurve.class_("")).append(currentURL.toString()).append(SimplePathVisitor.decryptString(""));
        // Entries with a null key or null value list are skipped; a key with several values
        // produces one line per value.
        for(Map.Entry<String, List<String>> entry : connection.getRequestProperties().entrySet()){
            if(entry.getKey() == null || entry.getValue() == null){
                continue;
            }

            for(String value : entry.getValue()){
                sb.append(ECCurve.class_("")).append(entry.getKey())
                        .append(SimplePathVisitor.decryptString("")).append(value).append(ECCurve.class_(""));
            }
        }

        // For non-GET requests the JSON body is appended after a substitution on its text.
        if (body != null && !body.trim().isEmpty() && !"GET".equalsIgnoreCase(requestMethod)) {
            //将原始json请求参数拼接到字符串后
            String currentBody = body.replace(SimplePathVisitor.decryptString(""), ECCurve.class_(""));
            sb.append(SimplePathVisitor.decryptString(""))
                    .append(currentBody)
                    .append(ECCurve.class_(""));
        }

        // For GET the body is treated as query text: the last buffered character is dropped, and
        // the separator chosen depends on whether the URL already contains a marker.
        if ("GET".equalsIgnoreCase(requestMethod) && body != null && !body.trim().isEmpty()) {
            //将原始请求参数拼接到字符串后
            String currentBody = body;
            String url = currentURL.toString();
            String lastCharIfExIst = url.contains(SimplePathVisitor.decryptString(""))?ECCurve.class_(""):SimplePathVisitor.decryptString("");

            sb.delete(sb.length()-1, sb.length());

            sb.append(lastCharIfExIst)
                    .append(currentBody)
                    .append(ECCurve.class_(""));
        }
        // Output goes to standard out rather than the class logger.
        System.out.println(SimplePathVisitor.decryptString(""));
        System.out.println(ECCurve.class_(""));
        System.out.println(sb);
        System.out.println(SimplePathVisitor.decryptString(""));
    }

    /**
     * Round-robin choice: with the counter at 7 and 3 instances, 7 % 3 picks index 1. Because the
     * counter starts at 1, the first call picks index 1 whenever there are two or more instances.
     */
    private static String chooseInstanceUri(String serviceId) {
        List<ServiceInstance> serviceInstanceList = client.getInstances(serviceId);
        if(serviceInstanceList != null && serviceInstanceList.size() != 0){
            int nums = serviceInstanceList.size();
            int index = requestCounter.getAndIncrement() % nums;
            return serviceInstanceList.get(index).getUri().toASCIIString();
        }
        // With no instances it reports the id on standard error and returns null, which sendPost
        // turns into an exception.
        System.err.println("" + serviceId + "");
        return null;

    }

    /**
     * Returns the trimmed response body only when isIpv4 accepts it; a non-matching body or any
     * IOException yields the empty string. Only the connect timeout of 1200 ms is set.
     */
    public static String getOutIPV4(String url) {

        StringBuilder sb = new StringBuilder();
        String reads = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL getUrl = new URL(url);
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setConnectTimeout(1200);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("", UAUtils.generateRandomUA());
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), ""));
            while ((reads = reader.readLine()) != null) {
                sb.append(reads);
            }
            reader.close();
            connection.disconnect();
            String ipv4 = sb.toString().trim();
            if (isIpv4(ipv4)) {
                return ipv4;
            }

        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            return "";
        }
        return "";

    }

}
