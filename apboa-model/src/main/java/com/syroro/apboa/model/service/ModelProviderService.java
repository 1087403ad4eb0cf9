/*
 * Service contract for ModelProvider that adds three operations to the generic CRUD inherited from
 * IService: usedWithModel over a list of ids, plus deleteByIds and doUpdate, which each return a
 * boolean.
 */
package com.syroro.apboa.model.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.ModelProvider;

import java.util.List;

public interface ModelProviderService extends IService<ModelProvider> {

    List<Object> usedWithModel(List<Long> ids);

    boolean deleteByIds(List<Long> ids);

    boolean doUpdate(ModelProvider modelProvider);
}
