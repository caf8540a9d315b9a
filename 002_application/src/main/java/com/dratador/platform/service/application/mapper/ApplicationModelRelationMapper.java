/*
 * MyBatis-Plus mapper for ApplicationModelRelationDO; it declares no methods beyond those
 * inherited from BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationModelRelationDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationModelRelationMapper extends BaseMapper<ApplicationModelRelationDO> {
}
