package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 表单实例历史节点(ApproveRecordNode)数据Mapper
 */
@Mapper
public interface ApproveRecordNodeMapper extends BaseMapper<ApproveRecordNodeDO> {

}
