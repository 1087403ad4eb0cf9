package com.syroro.apboa.knowledge.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.KnowledgeBaseConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.knowledge.mapper.KnowledgeBaseConfigMapper;
import com.syroro.apboa.knowledge.service.AgentKnowledgeBaseService;
import com.syroro.apboa.knowledge.service.KnowledgeBaseConfigService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 知识库配置表 服务实现类
 * </p>
 */
@Service
public class KnowledgeBaseConfigServiceImpl extends ServiceImpl<KnowledgeBaseConfigMapper, KnowledgeBaseConfig>
        implements KnowledgeBaseConfigService {

    private final AgentKnowledgeBaseService agentKnowledgeBaseService;

    private final AgentMapper agentMapper;

    public KnowledgeBaseConfigServiceImpl(AgentKnowledgeBaseService agentKnowledgeBaseService, AgentMapper agentMapper) {
        this.agentKnowledgeBaseService = agentKnowledgeBaseService;
        this.agentMapper = agentMapper;
    }

    /**
     * Returns the names of the agents bound to any of the given knowledge bases.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> id) {
        // The binding rows give the agent ids, and those ids give the names.
        return agentMapper.selectNames(Agent::getId, agentKnowledgeBaseService.getAgentIds(id));
    }

    /**
     * Returns the knowledge base the agent was first bound to, or null when it has none.
     */
    @Override
    public KnowledgeBaseConfig getByAgentId(Long agentId) {
        List<Long> knowledgeIds = agentKnowledgeBaseService.getKnowledgeIds(agentId);
        // Only the binding with the lowest row id counts. The result is also null when the bound
        // id has no stored config.
        return knowledgeIds.isEmpty() ? null : getById(knowledgeIds.get(0));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<Long> id) {
        // Bindings are removed first and in the same transaction, so a failed delete keeps both
        // the bindings and the configs.
        agentKnowledgeBaseService.deleteAgentKnowledge(id);
        return removeByIds(id);
    }

    @Override
    public boolean doUpdate(KnowledgeBaseConfig knowledgeBaseConfig) {
        return updateById(knowledgeBaseConfig);
    }
}
