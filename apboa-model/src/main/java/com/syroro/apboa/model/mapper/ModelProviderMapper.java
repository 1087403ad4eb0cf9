/*
 * MyBatis-Plus mapper for ModelProvider; @Mapper registers it, and BaseMapper supplies all its
 * CRUD queries.
 */
package com.syroro.apboa.model.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.ModelProvider;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ModelProviderMapper extends BaseMapper<ModelProvider> {
}
