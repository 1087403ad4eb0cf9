package com.syroro.apboa.common.wrapper;

import com.syroro.apboa.common.entity.ModelConfig;
import com.syroro.apboa.common.entity.ModelProvider;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A model configuration together with its provider.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ModelWrapper {

    private ModelConfig model;

    private ModelProvider provider;
}
