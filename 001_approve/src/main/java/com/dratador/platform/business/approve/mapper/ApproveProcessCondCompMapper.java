/*
 * Gives MyBatis-Plus CRUD access to ApproveCondCompDO rows; every query comes from BaseMapper.
 */
package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveCondCompDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApproveProcessCondCompMapper extends BaseMapper<ApproveCondCompDO> {
}
