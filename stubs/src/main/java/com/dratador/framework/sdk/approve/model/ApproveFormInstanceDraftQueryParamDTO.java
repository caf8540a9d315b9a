// Stand-in for the framework SDK's draft query.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.base.model.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveFormInstanceDraftQueryParamDTO extends PageParam {

    private String formId;
}
