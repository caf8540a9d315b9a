/*
 * MyBatis-Plus mapper for ApplicationPageModelDO; all of its operations are inherited from
 * BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationPageModelDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationPageModelMapper extends BaseMapper<ApplicationPageModelDO> {
}
