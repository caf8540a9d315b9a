/*
 * Gives page-template entities the generic MyBatis-Plus CRUD methods through their mapper, and is
 * registered as a Spring bean so it can be injected.
 */
package com.dratador.platform.service.application.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.service.application.entity.ApplicationPageTemplateDO;
import com.dratador.platform.service.application.mapper.ApplicationPageTemplateMapper;

import org.springframework.stereotype.Service;

@Service
public class ApplicationPageTemplateRepository extends ServiceImpl<ApplicationPageTemplateMapper, ApplicationPageTemplateDO> {
}
