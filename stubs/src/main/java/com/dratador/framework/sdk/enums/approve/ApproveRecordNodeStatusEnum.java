// Stand-in for the framework SDK's approval record node status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveRecordNodeStatusEnum {

    INITIATE("发起"),
    PASS("通过"),
    REJECT("拒绝"),
    BACK("退回"),
    REVOKE("撤销"),
    COMMENT("评论"),
    APPEND("追加"),
    AUTO_PASS("自动通过"),
    AUTO_REJECT("自动拒绝");

    public final String description;

    ApproveRecordNodeStatusEnum(String description) {
        this.description = description;
    }
}
