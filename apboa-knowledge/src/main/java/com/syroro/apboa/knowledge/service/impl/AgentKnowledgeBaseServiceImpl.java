package com.syroro.apboa.knowledge.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.AgentKnowledgeBase;
import com.syroro.apboa.knowledge.mapper.AgentKnowledgeBaseMapper;
import com.syroro.apboa.knowledge.service.AgentKnowledgeBaseService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 智能体与知识库绑定关系表 服务实现类
 * </p>
 */
@Service
public class AgentKnowledgeBaseServiceImpl extends ServiceImpl<AgentKnowledgeBaseMapper, AgentKnowledgeBase>
        implements AgentKnowledgeBaseService {

    /**
     * Null or empty input returns an empty list without querying. Each agent appears once, however
     * many of the knowledge bases it is bound to.
     */
    @Override
    public List<Long> getAgentIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return lambdaQuery().in(AgentKnowledgeBase::getKnowledgeId, ids).list()
                .stream().map(AgentKnowledgeBase::getAgentId).distinct().toList();
    }

    @Override
    public List<Long> getKnowledgeIds(Long agentId) {
        // Ascending by row id, so the earliest-saved binding comes first. getByAgentId relies on
        // this order.
        return lambdaQuery().eq(AgentKnowledgeBase::getAgentId, agentId).orderByAsc(AgentKnowledgeBase::getId).list()
                .stream().map(AgentKnowledgeBase::getKnowledgeId).toList();
    }

    /**
     * Binds only agents not yet bound to this knowledge base, after dropping repeats. knowledgeId
     * must not be null, since List.of rejects null.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean insertAgentKnowledge(Long knowledgeId, List<Long> agentIds) {
        List<Long> linked = getAgentIds(List.of(knowledgeId));
        for (Long agentId : agentIds.stream().distinct().filter(id -> !linked.contains(id)).toList()) {
            AgentKnowledgeBase agentKnowledgeBase = new AgentKnowledgeBase();
            agentKnowledgeBase.setAgentId(agentId);
            agentKnowledgeBase.setKnowledgeId(knowledgeId);
            save(agentKnowledgeBase);
        }
        return true;
    }

    /**
     * Removes the binding rows of the given knowledge bases.
     */
    @Override
    public Boolean deleteAgentKnowledge(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        return lambdaUpdate().in(AgentKnowledgeBase::getKnowledgeId, ids).remove();
    }

    /**
     * Replaces the knowledge base's bindings with bindings to the given agents.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveAgentKnowledge(Long knowledgeId, List<Long> agentIds) {
        // Cleared first in the same transaction, so the insert sees no existing bindings and a
        // failure restores the old ones.
        lambdaUpdate().eq(AgentKnowledgeBase::getKnowledgeId, knowledgeId).remove();
        return insertAgentKnowledge(knowledgeId, agentIds);
    }
}
