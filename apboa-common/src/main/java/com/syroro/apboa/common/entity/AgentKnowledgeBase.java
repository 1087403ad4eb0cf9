package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Link row: an agent is bound to a knowledge base.
 */
@Data
@TableName("agent_knowledge_base")
public class AgentKnowledgeBase {

    /**
     * Surrogate key; the link itself is the agentId and knowledgeId pair.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Long agentId;

    private Long knowledgeId;
}
