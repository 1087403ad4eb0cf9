package com.garnedor.hussar.core.feign;

import com.alibaba.fastjson2.JSONObject;

import org.springframework.http.ResponseEntity;

/**
 * 软著机器码锁服务的接口
 */
public interface VolFeign {

    /**
     * Every call takes the token and a ticket request body, and returns the JSON reply with its
     * HTTP status.
     */
    ResponseEntity<JSONObject> ping(String token, TicketRequestBody ticketRequestBody);

    ResponseEntity<JSONObject> releaseTicket(String token, TicketRequestBody ticketRequestBody);

    ResponseEntity<JSONObject> obtainId(String token, TicketRequestBody ticketRequestBody);

    ResponseEntity<JSONObject> obtainTicket(String token, TicketRequestBody ticketRequestBody);

    ResponseEntity<JSONObject> prolongTicket(String token, TicketRequestBody ticketRequestBody);
}
