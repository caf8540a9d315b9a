// Stand-in for the framework SDK's batch of ids.
package com.dratador.framework.sdk.base.model;

import lombok.Data;

import java.util.List;

@Data
public class BatchParam {

    private List<String> ids;

    public static BatchParam build(List<String> ids) {
        BatchParam param = new BatchParam();
        param.setIds(ids);
        return param;
    }
}
