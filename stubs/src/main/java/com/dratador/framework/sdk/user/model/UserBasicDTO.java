// Stand-in for the framework SDK's user summary.
package com.dratador.framework.sdk.user.model;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class UserBasicDTO {

    private String id;

    private String name;

    private String avatar;

    private LocalDateTime createTime;
}
