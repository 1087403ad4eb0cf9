package com.syroro.apboa.prompt.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.SystemPromptTemplate;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.prompt.mapper.SystemPromptTemplateMapper;
import com.syroro.apboa.prompt.service.SystemPromptTemplateService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 系统提示词模板 服务实现类: usage by agents through the agent records, categories, delete, update.
 */
@Service
public class SystemPromptTemplateServiceImpl extends ServiceImpl<SystemPromptTemplateMapper, SystemPromptTemplate>
        implements SystemPromptTemplateService {

    private final AgentMapper agentMapper;

    public SystemPromptTemplateServiceImpl(AgentMapper agentMapper) {
        this.agentMapper = agentMapper;
    }

    /**
     * Returns the names of the agents that use any of the given templates.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> ids) {
        // Matched on the agent's own template column, with no link table involved.
        return agentMapper.selectNames(Agent::getSystemPromptTemplateId, ids);
    }

    /**
     * Returns each category in use once, leaving out rows without one.
     */
    @Override
    public List<String> listCategories() {
        // Only the category column is read. Grouping gives each value once, and the result is
        // sorted ascending.
        return lambdaQuery().select(SystemPromptTemplate::getCategory).isNotNull(SystemPromptTemplate::getCategory)
                .groupBy(SystemPromptTemplate::getCategory).orderByAsc(SystemPromptTemplate::getCategory).list()
                .stream().map(SystemPromptTemplate::getCategory).toList();
    }

    @Override
    public boolean deleteByIds(List<Long> ids) {
        // Agents pointing at a deleted template are not changed here; usedWithAgent names them.
        return removeByIds(ids);
    }

    @Override
    public boolean doUpdate(SystemPromptTemplate template) {
        return updateById(template);
    }
}
