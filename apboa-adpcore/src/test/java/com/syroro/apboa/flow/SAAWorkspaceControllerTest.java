package com.syroro.apboa.flow;

import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.TestLogins;
import com.syroro.apboa.common.entity.SAAWorkspace;
import com.syroro.apboa.common.enums.Role;
import com.syroro.apboa.flow.service.SAAWorkspaceService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Drives the workspace API through MockMvc with real logins, so the interceptor, the error handler
 * and the ownership rules all take part.
 */
@SpringBootTest(classes = PlatformTestApplication.class)
@AutoConfigureMockMvc
class SAAWorkspaceControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private SAAWorkspaceService workspaceService;

    @Value("${apboa.jwt.secret}")
    private String secret;

    @Test
    void workspacesAreCreatedListedReadUpdatedAndDeleted() throws Exception {
        // The same user 701 under two roles. Each token has its own Redis entry, and both stay
        // valid.
        String admin = "Bearer " + TestLogins.login(redis, secret, 701, Role.ADMIN);
        String editor = "Bearer " + TestLogins.login(redis, secret, 701, Role.EDIT);
        // Belongs to another account and is saved outside the controller. User 701 must be unable
        // to see or change it.
        SAAWorkspace others = new SAAWorkspace();
        others.setAccountId(702L);
        workspaceService.save(others);

        // Account and status in the body are ignored: the account comes from the login (701) and
        // the status is set to 1.
        String created = mockMvc.perform(post("/console/v1/workspaces").header("Authorization", admin)
                        .contentType(MediaType.APPLICATION_JSON).content("{\"accountId\":999,\"status\":5}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.accountId").value(701))
                .andExpect(jsonPath("$.data.status").value(1))
                .andReturn().getResponse().getContentAsString();
        long id = new ObjectMapper().readTree(created).at("/data/id").asLong();

        mockMvc.perform(get("/console/v1/workspaces").header("Authorization", editor))
                .andExpect(jsonPath("$.data[*].accountId", everyItem(is(701))))
                .andExpect(jsonPath("$.data[*].id", hasItem((int) id)));
        // An update may change the status but never the owner; the accountId 702 sent here is
        // dropped.
        mockMvc.perform(put("/console/v1/workspaces/" + id).header("Authorization", editor)
                        .contentType(MediaType.APPLICATION_JSON).content("{\"status\":2,\"accountId\":702}"))
                .andExpect(jsonPath("$.data").value(true));
        mockMvc.perform(get("/console/v1/workspaces/" + id).header("Authorization", editor))
                .andExpect(jsonPath("$.data.status").value(2))
                .andExpect(jsonPath("$.data.accountId").value(701));

        long foreign = others.getId();
        // Another account's row reads as absent. Update and delete return false and leave it
        // untouched, even for ADMIN.
        mockMvc.perform(get("/console/v1/workspaces/" + foreign).header("Authorization", admin))
                .andExpect(jsonPath("$.data").doesNotExist());
        mockMvc.perform(put("/console/v1/workspaces/" + foreign).header("Authorization", editor)
                        .contentType(MediaType.APPLICATION_JSON).content("{\"status\":3}"))
                .andExpect(jsonPath("$.data").value(false));
        mockMvc.perform(delete("/console/v1/workspaces/" + foreign).header("Authorization", admin))
                .andExpect(jsonPath("$.data").value(false));
        // A null status shows the refused update wrote nothing.
        SAAWorkspace kept = workspaceService.getById(foreign);
        assertEquals(702L, kept.getAccountId());
        assertNull(kept.getStatus());
        mockMvc.perform(delete("/console/v1/workspaces/" + id).header("Authorization", admin))
                .andExpect(jsonPath("$.data").value(true));
        mockMvc.perform(get("/console/v1/workspaces/" + id).header("Authorization", admin))
                .andExpect(jsonPath("$.data").doesNotExist());
        // This test clears no tables, so the foreign row is removed by hand.
        workspaceService.removeById(others.getId());
    }

    @Test
    void aRoleNotListedIsRefused() throws Exception {
        String editor = "Bearer " + TestLogins.login(redis, secret, 703, Role.EDIT);
        mockMvc.perform(post("/console/v1/workspaces").header("Authorization", editor)
                        .contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.code").value(403));
        mockMvc.perform(delete("/console/v1/workspaces/1").header("Authorization", editor))
                .andExpect(status().isForbidden());
    }

    @Test
    void aRequestWithoutValidLoginIsRefused() throws Exception {
        String signedOut = TestLogins.token(secret, 704, Role.ADMIN);
        String forged = TestLogins.login(redis, "another-secret-of-at-least-32-bytes!!", 704, Role.ADMIN);
        mockMvc.perform(get("/console/v1/workspaces"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value(401));
        mockMvc.perform(get("/console/v1/workspaces").header("Authorization", "Bearer " + signedOut))
                .andExpect(status().isUnauthorized());
        mockMvc.perform(get("/console/v1/workspaces/1").header("Authorization", "Bearer " + forged))
                .andExpect(status().isUnauthorized());
    }
}
