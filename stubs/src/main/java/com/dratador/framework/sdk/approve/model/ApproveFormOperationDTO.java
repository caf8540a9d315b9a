// Stand-in for the framework SDK's approval operation.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.util.List;

@Data
public class ApproveFormOperationDTO {

    private String formData;

    private String approveComment;

    private List<String> images;

    private List<ApproveRecordNodeAttachmentDTO> attachments;

    private List<String> appendExecutorUserIds;
}
