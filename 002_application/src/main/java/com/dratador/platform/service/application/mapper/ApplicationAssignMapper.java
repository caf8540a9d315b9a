/*
 * MyBatis-Plus mapper for ApplicationAssignDO; every CRUD method comes from BaseMapper, and none
 * is added.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationAssignDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationAssignMapper extends BaseMapper<ApplicationAssignDO> {
}
