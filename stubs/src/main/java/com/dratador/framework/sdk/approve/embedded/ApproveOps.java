// Stand-in for the framework SDK's embedded approval operations: hands the form instance to the
// ApproveFormInstanceApi bean of the running program.
package com.dratador.framework.sdk.approve.embedded;

import com.dratador.framework.sdk.approve.api.ApproveFormInstanceApi;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDTO;
import com.dratador.framework.sdk.core.response.R;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ApproveOps {

    private static ApproveFormInstanceApi approveFormInstanceApi;

    public ApproveOps(@Lazy ApproveFormInstanceApi approveFormInstanceApi) {
        ApproveOps.approveFormInstanceApi = approveFormInstanceApi;
    }

    public static R<String> submit(ApproveFormInstanceDTO formInstance) {
        return approveFormInstanceApi.submit(formInstance);
    }
}
