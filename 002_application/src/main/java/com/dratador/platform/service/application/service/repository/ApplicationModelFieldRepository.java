/*
 * Gives model-field entities the generic MyBatis-Plus CRUD methods through their mapper. The page
 * code generator receives it as its field source.
 */
package com.dratador.platform.service.application.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.service.application.entity.ApplicationModelFieldDO;
import com.dratador.platform.service.application.mapper.ApplicationModelFieldMapper;

import org.springframework.stereotype.Service;

@Service
public class ApplicationModelFieldRepository extends ServiceImpl<ApplicationModelFieldMapper, ApplicationModelFieldDO> {
}
