package com.syroro.apboa.studio.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.AgentStudio;
import com.syroro.apboa.studio.mapper.AgentStudioMapper;
import com.syroro.apboa.studio.service.AgentStudioService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作室关联节点服务实现
 */
@Service
public class AgentStudioServiceImpl extends ServiceImpl<AgentStudioMapper, AgentStudio> implements AgentStudioService {

    /**
     * Returns those of the given agents that have a studio row, each once. Null or empty input
     * returns an empty list without querying.
     */
    @Override
    public List<Long> getAgentIds(List<Long> agentIds) {
        if (agentIds == null || agentIds.isEmpty()) {
            return new ArrayList<>();
        }
        return lambdaQuery().in(AgentStudio::getAgentId, agentIds).list()
                .stream().map(AgentStudio::getAgentId).distinct().toList();
    }

    @Override
    public Long getStudioIdByAgentId(Long agentId) {
        // When an agent has several rows, the one with the lowest id decides. Returns null when it
        // has none.
        return lambdaQuery().eq(AgentStudio::getAgentId, agentId).orderByAsc(AgentStudio::getId).list()
                .stream().map(AgentStudio::getStudioId).findFirst().orElse(null);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean insertAgentStudio(Long studioId, List<Long> addAgentIds) {
        // Saves one row per entry as given, with no check against rows already stored.
        for (Long agentId : addAgentIds) {
            AgentStudio agentStudio = new AgentStudio();
            agentStudio.setAgentId(agentId);
            agentStudio.setStudioId(studioId);
            save(agentStudio);
        }
        return true;
    }

    @Override
    public Boolean deleteAgentStudio(List<Long> deleteAgentIds) {
        if (deleteAgentIds == null || deleteAgentIds.isEmpty()) {
            return false;
        }
        return lambdaUpdate().in(AgentStudio::getAgentId, deleteAgentIds).remove();
    }

    /**
     * Replaces the studio's agents with the given ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveAgentStudio(Long studioId, List<Long> agentIds) {
        // Clears the studio's rows in the same transaction, so a failed insert restores them.
        lambdaUpdate().eq(AgentStudio::getStudioId, studioId).remove();
        return insertAgentStudio(studioId, agentIds);
    }
}
