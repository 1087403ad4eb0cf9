package com.syroro.apboa.hook.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.AgentHook;

import java.util.List;

/**
 * Maintains links between agents and hooks; lookups go both ways, from hooks to agents and from
 * one agent to its hooks.
 */
public interface AgentHookService extends IService<AgentHook> {
    List<Long> getAgentIds(List<Long> hookIds);

    List<Long> getHookIds(Long agentId);

    Boolean insertAgentHook(Long agentId, List<Long> hookIds);

    Boolean deleteAgentHook(List<Long> hookIds);

    /**
     * Takes one agent id plus a list of hook ids; the implementation defines how existing links
     * are treated.
     */
    Boolean saveAgentHook(Long agentId, List<Long> hookIds);
}
