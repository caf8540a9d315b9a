package com.dratador.platform.service.system.variable.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.service.system.variable.entity.VariableDO;
import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis-Plus mapper for VariableDO; CRUD comes from BaseMapper.
 */
@Mapper
public interface VariableMapper extends BaseMapper<VariableDO> {
}
