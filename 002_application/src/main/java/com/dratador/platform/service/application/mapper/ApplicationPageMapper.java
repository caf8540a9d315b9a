/*
 * MyBatis-Plus mapper for ApplicationPageDO; all of its CRUD operations come from BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationPageDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationPageMapper extends BaseMapper<ApplicationPageDO> {
}
