/*
 * Service contract for ModelConfig that adds four operations to the generic CRUD inherited from
 * IService: getModelWrapperById builds a ModelWrapper from one id, usedWithAgent takes a list of
 * ids, and deleteByIds and doUpdate each return a boolean.
 */
package com.syroro.apboa.model.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.ModelConfig;
import com.syroro.apboa.common.wrapper.ModelWrapper;

import java.util.List;

public interface ModelConfigService extends IService<ModelConfig> {

    ModelWrapper getModelWrapperById(Long id);

    List<Object> usedWithAgent(List<Long> ids);

    boolean deleteByIds(List<Long> ids);

    boolean doUpdate(ModelConfig model);
}
