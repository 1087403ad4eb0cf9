package com.syroro.apboa.flow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.SAAWorkspace;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作室
 *
 */
@Mapper
public interface SAAWorkspaceMapper extends BaseMapper<SAAWorkspace> {
}
