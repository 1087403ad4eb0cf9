package com.syroro.apboa.flow;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Application;
import com.syroro.apboa.common.entity.ApplicationComponent;
import com.syroro.apboa.common.entity.ApplicationVersion;
import com.syroro.apboa.common.entity.ProviderEntity;
import com.syroro.apboa.common.entity.SAAWorkspace;
import com.syroro.apboa.common.flow.entity.KnowledgeBaseEntity;
import com.syroro.apboa.common.flow.entity.ModelEntity;
import com.syroro.apboa.flow.mapper.ApplicationComponentMapper;
import com.syroro.apboa.flow.mapper.ApplicationMapper;
import com.syroro.apboa.flow.mapper.ApplicationVersionMapper;
import com.syroro.apboa.flow.mapper.KnowledgeBaseMapper;
import com.syroro.apboa.flow.mapper.ModelMapper;
import com.syroro.apboa.flow.mapper.ProviderMapper;
import com.syroro.apboa.flow.mapper.SAAWorkspaceMapper;

import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Boots without the core, so only the platform's own mappers and database are used.
 */
@SpringBootTest(classes = PlatformTestApplication.class)
class FlowMappersTest {

    @Autowired
    private ApplicationMapper applicationMapper;
    @Autowired
    private ApplicationComponentMapper applicationComponentMapper;
    @Autowired
    private ApplicationVersionMapper applicationVersionMapper;
    @Autowired
    private KnowledgeBaseMapper knowledgeBaseMapper;
    @Autowired
    private ModelMapper modelMapper;
    @Autowired
    private ProviderMapper providerMapper;
    @Autowired
    private SAAWorkspaceMapper workspaceMapper;

    /**
     * Every mapper must keep a row intact through a full write, read and delete.
     */
    @Test
    void eachMapperWritesReadsAndDeletesItsRows() {
        roundTrip(applicationMapper, new Application(), Application::getId);
        roundTrip(applicationComponentMapper, new ApplicationComponent(), ApplicationComponent::getId);
        roundTrip(applicationVersionMapper, new ApplicationVersion(), ApplicationVersion::getId);
        roundTrip(knowledgeBaseMapper, new KnowledgeBaseEntity(), KnowledgeBaseEntity::getId);
        roundTrip(modelMapper, new ModelEntity(), ModelEntity::getId);
        roundTrip(providerMapper, new ProviderEntity(), ProviderEntity::getId);

        // Only the workspace gets fields set before insert; the other entities go in empty.
        SAAWorkspace workspace = new SAAWorkspace();
        workspace.setAccountId(801L);
        workspace.setStatus(1);
        roundTrip(workspaceMapper, workspace, SAAWorkspace::getId);
    }

    /**
     * Insert must write the generated id back onto the entity, since the id is read through the
     * getter afterwards. The read-back row must equal the entity, so the entity's equals decides
     * what counts as unchanged. After delete, the row must be gone.
     */
    private <T> void roundTrip(BaseMapper<T> mapper, T entity, Function<T, Long> id) {
        assertThat(mapper.insert(entity)).isEqualTo(1);
        assertThat(mapper.selectById(id.apply(entity))).isEqualTo(entity);
        assertThat(mapper.deleteById(id.apply(entity))).isEqualTo(1);
        assertThat(mapper.selectById(id.apply(entity))).isNull();
    }
}
