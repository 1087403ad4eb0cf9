package com.syroro.apboa.sensitive.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.SensitiveWordConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.sensitive.mapper.SensitiveWordConfigMapper;
import com.syroro.apboa.sensitive.service.SensitiveWordConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 敏感词配置 service 实现: usage by agents through the agent records, categories, delete, update.
 */
@Service
public class SensitiveWordConfigServiceImpl extends ServiceImpl<SensitiveWordConfigMapper, SensitiveWordConfig>
        implements SensitiveWordConfigService {

    private final AgentMapper agentMapper;

    public SensitiveWordConfigServiceImpl(AgentMapper agentMapper) {
        this.agentMapper = agentMapper;
    }

    /**
     * Returns the names of the agents that use any of the given sensitive-word configs.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> ids) {
        // Matched on the agent's own sensitive-word config column, with no link table involved.
        return agentMapper.selectNames(Agent::getSensitiveWordConfigId, ids);
    }

    /**
     * Returns each category in use once, leaving out rows without one.
     */
    @Override
    public List<String> listCategories() {
        // Only the category column is read. Grouping gives each value once, and the result is
        // sorted ascending.
        return lambdaQuery().select(SensitiveWordConfig::getCategory).isNotNull(SensitiveWordConfig::getCategory)
                .groupBy(SensitiveWordConfig::getCategory).orderByAsc(SensitiveWordConfig::getCategory).list()
                .stream().map(SensitiveWordConfig::getCategory).toList();
    }

    @Override
    public boolean deleteByIds(List<Long> ids) {
        // Agents pointing at a deleted config are not changed here; usedWithAgent names them.
        return removeByIds(ids);
    }

    @Override
    public boolean doUpdate(SensitiveWordConfig req) {
        return updateById(req);
    }
}
