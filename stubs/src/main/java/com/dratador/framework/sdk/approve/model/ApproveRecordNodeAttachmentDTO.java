// Stand-in for the framework SDK's approval record attachment.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveRecordNodeAttachmentDTO {

    private String attachmentId;

    private String attachmentName;

    private String attachmentSize;

    private String attachmentSuffix;
}
