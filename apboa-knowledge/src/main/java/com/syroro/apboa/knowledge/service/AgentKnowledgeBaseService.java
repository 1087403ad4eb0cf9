/*
 * Declares the service for agent-to-knowledge-base binding rows, adding id lookups and batch
 * insert, delete and save methods to MyBatis-Plus IService CRUD.
 */
package com.syroro.apboa.knowledge.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.AgentKnowledgeBase;

import java.util.List;

public interface AgentKnowledgeBaseService extends IService<AgentKnowledgeBase> {

    public List<Long> getAgentIds(List<Long> ids);

    public List<Long> getKnowledgeIds(Long agentId);
    /**
     * Both insertAgentKnowledge and saveAgentKnowledge take one knowledge id with a list of agent
     * ids.
     */
    public Boolean insertAgentKnowledge(Long knowledgeId, List<Long> agentIds);


    public Boolean deleteAgentKnowledge (List<Long> ids);

    public Boolean saveAgentKnowledge (Long knowledgeId,List<Long> agentIds);
}
