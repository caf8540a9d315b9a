package com.dratador.platform.business.approve.service;

import com.dratador.framework.sdk.core.support.LogHelper;
import com.dratador.framework.sdk.enums.approve.ApproveHandleTypeEnum;
import com.dratador.platform.business.approve.entity.ApproveFormInstanceDO;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * Hands approval progress back to the business side of a form. That side lives outside this
 * program, so the callback is written to the log: the instance, its business data id, the handle
 * type and the users it concerns.
 */
@Service
public class ApproveCallbackService {

    /**
     * Only writes a log line. formInstanceEntity must be non-null because its id and business data
     * id are read.
     */
    public void callback(ApproveFormInstanceDO formInstanceEntity, List<String> userIds, ApproveHandleTypeEnum handleType) {
        LogHelper.info("APPROVE CALLBACK", "form instance[{}] business data[{}] handle[{}] users{}",
                formInstanceEntity.getId(), formInstanceEntity.getBusinessDataId(), handleType, userIds);
    }

    /**
     * For handle types that concern no users; the log then shows an empty user list.
     */
    public void callback(ApproveFormInstanceDO formInstanceEntity, ApproveHandleTypeEnum handleType) {
        this.callback(formInstanceEntity, List.of(), handleType);
    }
}
