package com.garnedor.hussar.core.feign.fallback;

import com.alibaba.fastjson2.JSONObject;
import com.garnedor.hussar.core.feign.TicketRequestBody;
import com.garnedor.hussar.core.feign.VolFeign;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 描述:软著申请超时
 * <br/>
 * <br/>
 * </p>
 */
@Component
public class VolFeignFallback implements VolFeign {

    /**
     * ping
     * @param token 密钥
     * @param ticketRequestBody 请求申请
     * @return ResponseEntity<JSONObject>
     */
    @Override
    public ResponseEntity<JSONObject> ping(String token, TicketRequestBody ticketRequestBody) {
        return null;
    }

    /**
     * releaseTicket
     * @param token 密钥
     * @param ticketRequestBody 请求申请 1
     * @return ResponseEntity<JSONObject>
     */
    @Override
    public ResponseEntity<JSONObject> releaseTicket(String token, TicketRequestBody ticketRequestBody) {
        return null;
    }

    /**
     * obtainId
     * @param token 密钥
     * @param ticketRequestBody 请求申请 1
     * @return ResponseEntity<JSONObject>
     */
    @Override
    public ResponseEntity<JSONObject> obtainId(String token, TicketRequestBody ticketRequestBody) {
        return null;
    }

    /**
     * obtainTicket
     * @param token 密钥
     * @param ticketRequestBody 请求申请 1
     * @return ResponseEntity<JSONObject>
     */
    @Override
    public ResponseEntity<JSONObject> obtainTicket(String token, TicketRequestBody ticketRequestBody) {
        return null;
    }

    /**
     * prolongTicket
     * @param token 密钥
     * @param ticketRequestBody 请求申请 1
     * @return ResponseEntity<JSONObject>
     */
    @Override
    public ResponseEntity<JSONObject> prolongTicket(String token, TicketRequestBody ticketRequestBody) {
        return null;
    }
}
