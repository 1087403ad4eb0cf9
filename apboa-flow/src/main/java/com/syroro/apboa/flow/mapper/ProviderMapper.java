package com.syroro.apboa.flow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.ProviderEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 模型提供者
 *
 */

@Mapper
public interface ProviderMapper extends BaseMapper<ProviderEntity> {
}
