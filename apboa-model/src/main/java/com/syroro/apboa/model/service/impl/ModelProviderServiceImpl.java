package com.syroro.apboa.model.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.ModelConfig;
import com.syroro.apboa.common.entity.ModelProvider;
import com.syroro.apboa.model.mapper.ModelConfigMapper;
import com.syroro.apboa.model.mapper.ModelProviderMapper;
import com.syroro.apboa.model.service.ModelProviderService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Model providers and the models they serve.
 */
@Service
public class ModelProviderServiceImpl extends ServiceImpl<ModelProviderMapper, ModelProvider>
        implements ModelProviderService {

    private final ModelConfigMapper modelConfigMapper;

    public ModelProviderServiceImpl(ModelConfigMapper modelConfigMapper) {
        this.modelConfigMapper = modelConfigMapper;
    }

    /**
     * Returns the names of the models served by any of the given providers.
     */
    @Override
    public List<Object> usedWithModel(List<Long> ids) {
        // Null or empty input returns an empty list without querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        // One name per matching model, so two models with the same name give that name twice.
        return modelConfigMapper.selectList(Wrappers.<ModelConfig>lambdaQuery().in(ModelConfig::getProviderId, ids))
                .stream().<Object>map(ModelConfig::getName).toList();
    }

    @Override
    public boolean deleteByIds(List<Long> ids) {
        // Models of a deleted provider are left as they are; usedWithModel names them.
        return removeByIds(ids);
    }

    @Override
    public boolean doUpdate(ModelProvider modelProvider) {
        return updateById(modelProvider);
    }
}
