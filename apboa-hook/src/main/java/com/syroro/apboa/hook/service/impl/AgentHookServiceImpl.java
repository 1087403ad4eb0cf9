package com.syroro.apboa.hook.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.AgentHook;
import com.syroro.apboa.hook.mapper.AgentHookMapper;
import com.syroro.apboa.hook.service.AgentHookService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Links between agents and hooks, one row per agent and hook.
 */
@Service
public class AgentHookServiceImpl extends ServiceImpl<AgentHookMapper, AgentHook> implements AgentHookService {

    /**
     * Null or empty input returns an empty list without querying. An agent linked to several of
     * the hooks appears once.
     */
    @Override
    public List<Long> getAgentIds(List<Long> hookIds) {
        if (hookIds == null || hookIds.isEmpty()) {
            return new ArrayList<>();
        }
        return lambdaQuery().in(AgentHook::getHookId, hookIds).list()
                .stream().map(AgentHook::getAgentId).distinct().toList();
    }

    /**
     * One entry per link row, in no set order.
     */
    @Override
    public List<Long> getHookIds(Long agentId) {
        return lambdaQuery().eq(AgentHook::getAgentId, agentId).list()
                .stream().map(AgentHook::getHookId).toList();
    }

    /**
     * Adds links only for hooks not yet linked, after dropping repeats. With [3, 3, 5] and 5
     * already linked, one row for 3 is saved. hookIds must not be null.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean insertAgentHook(Long agentId, List<Long> hookIds) {
        List<Long> linked = getHookIds(agentId);
        for (Long hookId : hookIds.stream().distinct().filter(id -> !linked.contains(id)).toList()) {
            AgentHook agentHook = new AgentHook();
            agentHook.setAgentId(agentId);
            agentHook.setHookId(hookId);
            save(agentHook);
        }
        return true;
    }

    @Override
    public Boolean deleteAgentHook(List<Long> hookIds) {
        if (hookIds == null || hookIds.isEmpty()) {
            return false;
        }
        return lambdaUpdate().in(AgentHook::getHookId, hookIds).remove();
    }

    /**
     * Replaces the agent's links with links to the given hooks.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveAgentHook(Long agentId, List<Long> hookIds) {
        // Cleared first in the same transaction, so the insert sees no existing links and a failed
        // insert restores the old ones.
        lambdaUpdate().eq(AgentHook::getAgentId, agentId).remove();
        return insertAgentHook(agentId, hookIds);
    }
}
