/*
 * Gives page-model entities the generic MyBatis-Plus CRUD methods through their mapper, and is
 * registered as a Spring bean so it can be injected.
 */
package com.dratador.platform.service.application.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.service.application.entity.ApplicationPageModelDO;
import com.dratador.platform.service.application.mapper.ApplicationPageModelMapper;

import org.springframework.stereotype.Service;

@Service
public class ApplicationPageModelRepository extends ServiceImpl<ApplicationPageModelMapper, ApplicationPageModelDO> {
}
