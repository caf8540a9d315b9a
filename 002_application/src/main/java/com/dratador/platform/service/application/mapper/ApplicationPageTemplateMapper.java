/*
 * MyBatis-Plus mapper for ApplicationPageTemplateDO; it adds no methods to those inherited from
 * BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationPageTemplateDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationPageTemplateMapper extends BaseMapper<ApplicationPageTemplateDO> {
}
