/*
 * Declares the knowledge-base config service: MyBatis-Plus IService CRUD plus a lookup by agent
 * id, an agent-usage query and its own delete and update methods.
 */
package com.syroro.apboa.knowledge.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.KnowledgeBaseConfig;

import java.util.List;

/**
 * <p>
 * 知识库配置表 服务类
 * </p>
 *
 */
public interface KnowledgeBaseConfigService extends IService<KnowledgeBaseConfig> {

    /**
     * The parameter is a list of ids, and results come back as plain Object values.
     */
    List<Object> usedWithAgent(List<Long> id);

    KnowledgeBaseConfig getByAgentId(Long agentId);

    boolean deleteByIds(List<Long> id);

    boolean doUpdate(KnowledgeBaseConfig knowledgeBaseConfig);
}
