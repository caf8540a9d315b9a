// Stand-in for the framework SDK's form instance query.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.base.model.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveFormInstanceQueryParamDTO extends PageParam {

    private String title;

    private String formId;

    private LocalDate initiatorTime;

    private List<String> initiatorIds;

    private List<String> processStatus;

    private List<String> businessDataIds;

    private String serialNo;
}
