/*
 * MyBatis-Plus mapper for ApplicationGeneralDataDO; it adds nothing to the CRUD methods inherited
 * from BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationGeneralDataDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationGeneralDataMapper extends BaseMapper<ApplicationGeneralDataDO> {
}
