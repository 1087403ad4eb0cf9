/*
 * Extends MyBatis-Plus IService CRUD with four more operations; three of them take a list of Long
 * ids.
 */
package com.syroro.apboa.sensitive.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.SensitiveWordConfig;

import java.util.List;

/**
 * 敏感词配置service
 */
public interface SensitiveWordConfigService extends IService<SensitiveWordConfig> {
    /**
     * The result elements are typed only as Object, so callers must cast them.
     */
    List<Object> usedWithAgent(List<Long> ids);

    List<String> listCategories();

    boolean deleteByIds(List<Long> ids);

    boolean doUpdate(SensitiveWordConfig req);
}
