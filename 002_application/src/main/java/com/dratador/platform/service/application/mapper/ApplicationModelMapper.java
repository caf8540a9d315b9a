/*
 * MyBatis-Plus mapper for ApplicationModelDO; all of its CRUD operations are inherited unchanged
 * from BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationModelDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationModelMapper extends BaseMapper<ApplicationModelDO> {
}
