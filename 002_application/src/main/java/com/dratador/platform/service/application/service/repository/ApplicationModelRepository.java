/*
 * Gives model entities the generic MyBatis-Plus CRUD methods through their mapper. The page code
 * generator receives it as its model source.
 */
package com.dratador.platform.service.application.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.service.application.entity.ApplicationModelDO;
import com.dratador.platform.service.application.mapper.ApplicationModelMapper;

import org.springframework.stereotype.Service;

@Service
public class ApplicationModelRepository extends ServiceImpl<ApplicationModelMapper, ApplicationModelDO> {
}
