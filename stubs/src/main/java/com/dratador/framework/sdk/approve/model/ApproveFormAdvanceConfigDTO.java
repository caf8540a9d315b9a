// Stand-in for the framework SDK's approval form advance config.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

@Data
public class ApproveFormAdvanceConfigDTO {

    private String id;

    private String formId;

    private Boolean approveAutoDistinct;

    private String approveDistinctType;

    private Boolean allowAddApprove;

    private Boolean allowRevokePassedApprove;

    private Boolean allowRevokeApproving;

    private Boolean allowModifyPassedApprove;

    private Boolean approveOpinionRequired;

    private String approveOpinion;

    private Boolean approveCommentInvisible;

    private Boolean allowSubmitByOther;

    private String titleTemplate;

    private List<String> summaryFieldNames;

    private LocalDate notifyDay;

    private LocalTime notifyTime;

    private Boolean approveFormConfigInvisible;

    private String reportTemplateId;

    private List<ApproveCondGroupDTO> triggerConditions;
}
