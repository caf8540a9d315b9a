package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveRecordDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * app自定义表单历史记录(ApproveRecord)数据Mapper
 */
@Mapper
public interface ApproveRecordMapper extends BaseMapper<ApproveRecordDO> {

}
