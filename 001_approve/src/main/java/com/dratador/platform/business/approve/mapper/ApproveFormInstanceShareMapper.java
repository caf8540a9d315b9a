package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormInstanceShareDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 表单实例授权(ApproveFormInstanceShare)数据Mapper
 */
@Mapper
public interface ApproveFormInstanceShareMapper extends BaseMapper<ApproveFormInstanceShareDO> {

}
