/*
 * Holds page-level settings that the code generator's parent class reads back through overridable
 * hooks. The three repositories go straight to the parent constructor, and the other three
 * constructor arguments are kept in final fields. Each hook then returns one of those fields.
 * Because nothing is ever reassigned, one instance always reports the same settings.
 */
package com.dratador.platform.service.application.service.generater;

import com.dratador.platform.service.application.service.repository.ApplicationModelFieldRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRelationRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRepository;

public class ApplicationPageCodeGenerator extends AbstractCodeGenerator {

    private final Boolean relateToApprove;
    private final String pageName;
    private final String initiateFormModelId;

    public ApplicationPageCodeGenerator(ApplicationModelRepository modelService,
                                  ApplicationModelFieldRepository fieldService,
                                  ApplicationModelRelationRepository modelRelationService,
                                  Boolean relateToApprove,
                                  String pageName,
                                  String initiateFormModelId) {
        super(modelService, fieldService, modelRelationService);
        this.relateToApprove = relateToApprove;
        this.pageName = pageName;
        this.initiateFormModelId = initiateFormModelId;
    }

    @Override
    protected Boolean relateToApprove() {
        // Boolean.TRUE.equals turns a null flag into false, so callers may pass null without
        // causing an unboxing NullPointerException.
        return Boolean.TRUE.equals(this.relateToApprove);
    }

    @Override
    protected String initiateFormModelId() {
        // Returned exactly as given, so this may be null if the caller supplied none.
        return this.initiateFormModelId;
    }

    @Override
    protected String approveBusinessType() {
        // The page name serves as the approval business type, so renaming a page changes the value
        // this hook reports.
        return this.pageName;
    }
}
