/*
 * Contract for turning model records into a map from generated file path to file content, under a
 * base path and package.
 */
package com.dratador.platform.service.application.service.generater;

import com.dratador.platform.service.application.entity.ApplicationModelDO;

import java.util.List;
import java.util.Map;

public interface ApplicationCodeGenerator {
    
    Map<String, String> generate(String basePath, String packageName, List<ApplicationModelDO> modelEntities);
}
