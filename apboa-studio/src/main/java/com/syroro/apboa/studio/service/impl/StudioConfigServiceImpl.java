package com.syroro.apboa.studio.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.StudioConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.studio.mapper.StudioConfigMapper;
import com.syroro.apboa.studio.service.AgentStudioService;
import com.syroro.apboa.studio.service.StudioConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 工作室配置服务实现
 */
@Service
public class StudioConfigServiceImpl extends ServiceImpl<StudioConfigMapper, StudioConfig> implements StudioConfigService {

    private final AgentStudioService agentStudioService;

    private final AgentMapper agentMapper;

    public StudioConfigServiceImpl(AgentStudioService agentStudioService, AgentMapper agentMapper) {
        this.agentStudioService = agentStudioService;
        this.agentMapper = agentMapper;
    }

    /**
     * Returns the names of those of the given agents that already belong to a studio.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> agentIdsIntersect) {
        // Agents without a studio row drop out first, so only the names of agents already placed
        // are returned.
        return agentMapper.selectNames(Agent::getId, agentStudioService.getAgentIds(agentIdsIntersect));
    }
}
