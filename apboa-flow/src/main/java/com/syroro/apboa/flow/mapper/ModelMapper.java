package com.syroro.apboa.flow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.flow.entity.ModelEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 模型
 *
 */
@Mapper
public interface ModelMapper extends BaseMapper<ModelEntity> {
}
