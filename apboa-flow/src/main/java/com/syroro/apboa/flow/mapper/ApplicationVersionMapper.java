/*
 * MyBatis-Plus mapper giving BaseMapper's CRUD operations for ApplicationVersion rows; it declares
 * no extra queries.
 */
package com.syroro.apboa.flow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.ApplicationVersion;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationVersionMapper extends BaseMapper<ApplicationVersion> {
}
