-- Tables of the workspaces and the flow data.
CREATE TABLE IF NOT EXISTS saa_workspace (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    account_id BIGINT,
    status INT
);

CREATE TABLE IF NOT EXISTS application (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS application_component (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS application_version (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS provider (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS knowledge_base (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS model (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

-- Tables of the agent services: hooks, knowledge bases, models, prompt templates, sensitive words,
-- studios, tools, and the agent records that refer to them.
CREATE TABLE IF NOT EXISTS agent (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    model_config_id BIGINT,
    system_prompt_template_id BIGINT,
    sensitive_word_config_id BIGINT
);

CREATE TABLE IF NOT EXISTS hook_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL UNIQUE,
    description VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS agent_hook (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    agent_id BIGINT NOT NULL,
    hook_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS knowledge_base_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS agent_knowledge_base (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    agent_id BIGINT NOT NULL,
    knowledge_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS model_provider (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS model_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    provider_id BIGINT
);

CREATE TABLE IF NOT EXISTS system_prompt_template (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    category VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS sensitive_word_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    category VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS studio_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS agent_studio (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    agent_id BIGINT NOT NULL,
    studio_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS tool_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL UNIQUE,
    description VARCHAR(1024),
    category VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS agent_tool (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    agent_id BIGINT NOT NULL,
    tool_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS skill_tool (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    skill_id BIGINT NOT NULL,
    tool_id BIGINT NOT NULL
);
