/*
 * Gives MyBatis-Plus CRUD access to ApproveCondGroupDO rows; every query comes from BaseMapper.
 */
package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveCondGroupDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApproveProcessCondGroupMapper extends BaseMapper<ApproveCondGroupDO> {
}
