package com.syroro.apboa.tool.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.AgentTool;
import com.syroro.apboa.tool.mapper.AgentToolMapper;
import com.syroro.apboa.tool.service.AgentToolService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * Agent 使用 Tool 的关联表 服务实现类
 * </p>
 */
@Service
public class AgentToolServiceImpl extends ServiceImpl<AgentToolMapper, AgentTool> implements AgentToolService {

    /**
     * Null or empty input returns an empty list without querying. An agent linked to several of
     * the tools appears once.
     */
    @Override
    public List<Long> getAgentIds(List<Long> toolIds) {
        if (toolIds == null || toolIds.isEmpty()) {
            return new ArrayList<>();
        }
        return lambdaQuery().in(AgentTool::getToolId, toolIds).list()
                .stream().map(AgentTool::getAgentId).distinct().toList();
    }

    @Override
    public List<Long> getToolIds(Long agentId) {
        // One entry per link row, in no set order.
        return lambdaQuery().eq(AgentTool::getAgentId, agentId).list()
                .stream().map(AgentTool::getToolId).toList();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean insertAgentTool(Long agentId, List<Long> toolIds) {
        List<Long> linked = getToolIds(agentId);
        // Repeats are dropped and already linked tools skipped. With [2, 2, 7] and 7 linked, one
        // row for 2 is saved. toolIds must not be null.
        for (Long toolId : toolIds.stream().distinct().filter(id -> !linked.contains(id)).toList()) {
            AgentTool agentTool = new AgentTool();
            agentTool.setAgentId(agentId);
            agentTool.setToolId(toolId);
            save(agentTool);
        }
        return true;
    }

    /**
     * Removes the link rows of the given tools.
     */
    @Override
    public Boolean deleteAgentTool(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        return lambdaUpdate().in(AgentTool::getToolId, ids).remove();
    }

    /**
     * Replaces the agent's links with links to the given tools.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveAgentTool(Long agentId, List<Long> toolIds) {
        // Cleared first in the same transaction, so the insert sees no links and a failure
        // restores the old ones.
        lambdaUpdate().eq(AgentTool::getAgentId, agentId).remove();
        return insertAgentTool(agentId, toolIds);
    }
}
