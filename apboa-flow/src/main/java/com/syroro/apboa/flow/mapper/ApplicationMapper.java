/*
 * MyBatis-Plus mapper giving BaseMapper's CRUD operations for Application rows; it adds no
 * queries.
 */
package com.syroro.apboa.flow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.Application;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationMapper extends BaseMapper<Application> {
}
