package com.syroro.apboa.studio.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.StudioConfig;

import java.util.List;

/**
 * 工作室配置服务接口
 */
public interface StudioConfigService extends IService<StudioConfig> {


    /**
     * 判定给定的agentId哪些目前被占用了
     */
    List<Object> usedWithAgent(List<Long> agentIdsIntersect);
}
