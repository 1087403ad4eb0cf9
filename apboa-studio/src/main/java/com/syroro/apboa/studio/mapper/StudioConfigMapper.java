package com.syroro.apboa.studio.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.StudioConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * @description 工作室配置Mapper
 */
@Mapper
public interface StudioConfigMapper extends BaseMapper<StudioConfig> {
}
