/*
 * Gives model-relation entities the generic MyBatis-Plus CRUD methods through their mapper. The
 * page code generator receives it as its relation source.
 */
package com.dratador.platform.service.application.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.service.application.entity.ApplicationModelRelationDO;
import com.dratador.platform.service.application.mapper.ApplicationModelRelationMapper;

import org.springframework.stereotype.Service;

@Service
public class ApplicationModelRelationRepository extends ServiceImpl<ApplicationModelRelationMapper, ApplicationModelRelationDO> {
}
