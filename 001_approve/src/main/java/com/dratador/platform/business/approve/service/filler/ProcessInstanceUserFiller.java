package com.dratador.platform.business.approve.service.filler;

/**
 * Fills the users of one instance node.
 */
@FunctionalInterface
public interface ProcessInstanceUserFiller {

    /**
     * Writes the node's users into fillParam's instance node and returns nothing.
     */
    void fill(ApproveProcessInstanceNodeFillParam fillParam);
}
