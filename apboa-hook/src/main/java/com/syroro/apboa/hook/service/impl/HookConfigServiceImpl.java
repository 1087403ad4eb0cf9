package com.syroro.apboa.hook.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.HookConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.common.wrapper.HookConfigWrapper;
import com.syroro.apboa.hook.mapper.HookConfigMapper;
import com.syroro.apboa.hook.service.AgentHookService;
import com.syroro.apboa.hook.service.HookConfigService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hook configurations: sync by name, usage by agents through the link rows, delete with links.
 */
@Service
public class HookConfigServiceImpl extends ServiceImpl<HookConfigMapper, HookConfig> implements HookConfigService {

    private final AgentHookService agentHookService;

    private final AgentMapper agentMapper;

    public HookConfigServiceImpl(AgentHookService agentHookService, AgentMapper agentMapper) {
        this.agentHookService = agentHookService;
        this.agentMapper = agentMapper;
    }

    /**
     * 同步配置到数据库: inserts the configs not stored yet and updates those stored under the same name.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void SyncConfigToDatabase(List<HookConfigWrapper> configs) {
        // Each config is matched by name, and one() expects at most one stored row per name.
        for (HookConfigWrapper config : configs) {
            HookConfig hookConfig = lambdaQuery().eq(HookConfig::getName, config.getName()).one();
            // saveOrUpdate inserts when the id is unset, so a new config gets a row and a stored
            // one keeps its id.
            if (hookConfig == null) {
                hookConfig = new HookConfig();
                hookConfig.setName(config.getName());
            }
            // Only the description is taken from the given config. Other stored fields stay as
            // they are.
            hookConfig.setDescription(config.getDescription());
            saveOrUpdate(hookConfig);
        }
    }

    /**
     * Returns the names of the agents linked to any of the given hooks.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> ids) {
        // The link rows give the agent ids, and those ids give the names.
        return agentMapper.selectNames(Agent::getId, agentHookService.getAgentIds(ids));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<Long> ids) {
        // Link rows go first and in the same transaction, so a failed delete leaves both the links
        // and the configs in place.
        agentHookService.deleteAgentHook(ids);
        return removeByIds(ids);
    }

    @Override
    public boolean doUpdate(HookConfig hookConfig) {
        return updateById(hookConfig);
    }
}
