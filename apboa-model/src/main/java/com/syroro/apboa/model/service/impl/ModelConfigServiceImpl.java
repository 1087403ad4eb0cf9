package com.syroro.apboa.model.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.ModelConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.common.wrapper.ModelWrapper;
import com.syroro.apboa.model.mapper.ModelConfigMapper;
import com.syroro.apboa.model.mapper.ModelProviderMapper;
import com.syroro.apboa.model.service.ModelConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Model configurations: with their provider, and their usage by agents through the agent records.
 */
@Service
public class ModelConfigServiceImpl extends ServiceImpl<ModelConfigMapper, ModelConfig> implements ModelConfigService {

    private final ModelProviderMapper modelProviderMapper;

    private final AgentMapper agentMapper;

    public ModelConfigServiceImpl(ModelProviderMapper modelProviderMapper, AgentMapper agentMapper) {
        this.modelProviderMapper = modelProviderMapper;
        this.agentMapper = agentMapper;
    }

    /**
     * Returns the model with its provider, or null when there is no such model.
     */
    @Override
    public ModelWrapper getModelWrapperById(Long id) {
        ModelConfig model = getById(id);
        if (model == null) {
            return null;
        }
        // The provider is null when the model has no provider id or the id matches no stored
        // provider.
        return new ModelWrapper(model,
                model.getProviderId() == null ? null : modelProviderMapper.selectById(model.getProviderId()));
    }

    /**
     * Returns the names of the agents that use any of the given model configs.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> ids) {
        // Matched on the agent's own model config column, with no link table involved.
        return agentMapper.selectNames(Agent::getModelConfigId, ids);
    }

    @Override
    public boolean deleteByIds(List<Long> ids) {
        // Agents still pointing at a deleted config are not changed here; usedWithAgent names
        // them.
        return removeByIds(ids);
    }

    @Override
    public boolean doUpdate(ModelConfig model) {
        return updateById(model);
    }
}
