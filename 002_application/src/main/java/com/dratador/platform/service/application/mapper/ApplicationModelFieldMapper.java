/*
 * MyBatis-Plus mapper for ApplicationModelFieldDO; all of its query and write methods come from
 * BaseMapper.
 */
package com.dratador.platform.service.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.application.entity.ApplicationModelFieldDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApplicationModelFieldMapper extends BaseMapper<ApplicationModelFieldDO> {
}
