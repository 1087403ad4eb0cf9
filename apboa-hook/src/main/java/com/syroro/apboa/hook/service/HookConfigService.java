package com.syroro.apboa.hook.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.HookConfig;
import com.syroro.apboa.common.wrapper.HookConfigWrapper;

import java.util.List;

/**
 * Service for hook configurations, adding sync, agent-usage lookup, bulk delete and update to the
 * generic operations.
 */
public interface HookConfigService extends IService<HookConfig> {

    /**
     * 同步配置到数据库
     */
    void SyncConfigToDatabase(List<HookConfigWrapper> configs);

    /**
     * Takes a list of hook config ids and reports usage by agents; elements are untyped Objects.
     */
    List<Object> usedWithAgent(List<Long> ids);

    boolean deleteByIds(List<Long> ids);

    boolean doUpdate(HookConfig hookConfig);

}
