/*
 * Concrete generator that passes its three repositories to AbstractCodeGenerator and keeps every
 * approval hook at its default, so generate never flags a model for approval.
 */
package com.dratador.platform.service.application.service.generater;

import com.dratador.platform.service.application.service.repository.ApplicationModelFieldRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRelationRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRepository;

public class ApplicationModelCodeGenerator extends AbstractCodeGenerator {
    public ApplicationModelCodeGenerator(ApplicationModelRepository modelService, ApplicationModelFieldRepository fieldService, ApplicationModelRelationRepository modelRelationService) {
        super(modelService, fieldService, modelRelationService);
    }

    /**
     * Delegating to super returns false, so the && in generate short-circuits and the other two
     * hooks are never called.
     */
    @Override
    protected Boolean relateToApprove() {
        return super.relateToApprove();
    }

    @Override
    protected String initiateFormModelId() {
        return super.initiateFormModelId();
    }

    @Override
    protected String approveBusinessType() {
        return super.approveBusinessType();
    }
}
